/*
 * Describes an OptimizeRequest's HTTP call: POST with a JSON body and JSON reply, reading the
 * request's url and asking it for a fresh body on each call.
 */
package com.meldelix.chess;

class OptimizeRequestSpec extends TaskParameters
{
	final OptimizeRequest request;

	OptimizeRequestSpec(OptimizeRequest request)
	{
		super(request);
		this.request = request;
	}

	@Override
	public String getUrl()
	{
		return this.request.url;
	}

	@Override
	public ResponseType getResponseType()
	{
		return ResponseType.JSON;
	}

	@Override
	public ResponseType getBodyType()
	{
		return ResponseType.JSON;
	}

	@Override
	public String getBody()
	{
		return this.request.performRequest();
	}

	@Override
	public String getMethod()
	{
		return "POST";
	}
}

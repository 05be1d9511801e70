/*
 * Describes the GET for achievements. The URL is the app's server URL, then /achievements/, then
 * the SKU qualifier for the parent's context. There is no body and a JSON reply is expected.
 */
package com.meldelix.chess;

class DecryptedResponseTask extends TaskParameters {
    final DecryptedResponseRequest parent;

    DecryptedResponseTask(DecryptedResponseRequest parent)
    {
        super(parent);
        this.parent = parent;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl()
    {
        // Both the server URL and the SKU come from the parent's context, not from the ServerUrl
        // config.
        String skuId = WFApplication.getAppSkuFor(parent.context).getAppSkuQualifierString();
        return WFApplication.getGwfServerUrlFor(parent.context) + "/achievements/" + skuId;
    }

    @Override
    public ResponseType getResponseType()
    {
        return ResponseType.JSON;
    }

    @Override
    public ResponseType getBodyType()
    {
        return ResponseType.None;
    }

    @Override
    public String getBody()
    {
        return null;
    }
}

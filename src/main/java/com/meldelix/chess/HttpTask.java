package com.meldelix.chess;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * HTTP task with options to perform request and also post-process the result.
 */
public abstract class HttpTask<Result> implements Runnable {

  private static final String TAG = HttpTask.class.getSimpleName( );

  /**
   * Internal result. Maybe checked if success.
   */
  protected Result result = null;

  /**
   * Internal status code from recent execution */
  protected int statusCode = 0;
  /**
   * Status message from recent execution. */
  protected String statusMessage = null;

  /**
   * Context for current application. If it is null, the request fails with code 600. */
  protected Context context = null;

  public HttpTask(Context context) {
    super();
    // Only the application context is kept, so a long-lived task holds no Activity. A null context
    // stays null and makes every request fail with 600.
    this.context = context != null ? context.getApplicationContext( ) : null;
  }

  /**
   * Prepare connection before connect was called. Can be overridden to add custom headers or make
   * other changes to the connection.
   * <p/>
   * NOTE: Do not call HttpURLConnection.connect() here.
   *
   * @param conn connection
   */
  protected void prepareConnection(HttpURLConnection conn) {
    // empty
  }

  /**
   * Called after a successful response was received. Can be used to outsource custom response infos like cookies from headers.
   */
  protected void onAfterResponse(HttpURLConnection conn) {
    // empty
  }

  /**
   * Create parameters here that may parse successfully
   *
   * @return parameters
   */
  protected abstract TaskParameters createParameters();

  /**
   * Parse bytes like images.
   *
   * @param bytes bytes
   * @return Result data
   */
  protected Result parseBytes(byte[] bytes) {
    return null;
  }

  /**
   * Parse JsonObject with JSON schema.
   *
   * @param root json object
   * @return Result data
   */
  protected Result parseJsonObject(JsonObject root) {
    return null;
  }

  /**
   * Parse JsonArray with JSON schema.
   *
   * @param root json array
   * @return Result data
   */
  protected Result parseJsonArray(JsonArray root) {
    return null;
  }

  protected boolean isGzipEnabled() {
    return false;
  }

  /**
   * Parse string like in HTML requests.
   *
   * @param root HTML response
   * @return Result data
   */
  protected Result parseString(String root) {
    return null;
  }

  /**
   * Parse Stream like in raw text requests
   *
   * @param input response stream
   * @param length content length, -1 if unknown
   * @return Result data
   */
  protected Result parseStream(InputStream input, int length) {
    return null;
  }

  /**
   * Called by run() right after execute().
   */
  public void onResultReady( ) {
    // override me
  }

  /**
   * Called by run() right after onResultReady().
   */
  public void onSuccess( ) {
    // override me
  }

  /**
   * Called just before task is executed.
   */
  public void onPreExecute( ) {
    // override me
  }

  /**
   * Called after everything
   */
  public void onFinished( ) {
    // override me
  }

  /**
   * Execute the task and return result.
   */
  public Result execute( ) {
    // The result is also kept in the field. On any failure it is null, and getStatusCode and
    // getStatusMessage give the reason.
    result = performRequest( );
    return result;
  }

  /**
   * Codes before mapErrorCode: 600 for no context, no parameters or an unexpected exception; 601
   * for no network or an I/O failure; 602 for an unknown response type; 404 for
   * FileNotFoundException. Any other non-2xx response keeps its HTTP code.
   */
  private Result performRequest( ) {
    Result result = null;
    InputStream in = null;
    OutputStream out = null;
    HttpURLConnection con = null;
    URL url;
    TaskParameters params;
    if (context == null) {
      // may happen if no context was passed to the constructor.
      setError(600, "context is null");
      return null;
    }
    // Check network availability
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network means there is no connection, so no connection is opened.
    NetworkInfo ni = cm.getActiveNetworkInfo( );
    if (ni == null) {
      // no network
      setError(601, context.getString(StringResources.txt_no_network));
      return null;
    }

    params = createParameters( );

    if (params == null) {
      setError(600, "invalid TaskParameters");
      return null;
    }

    try {
      url = new URL(params.getUrl( ));
      con = (HttpURLConnection) url.openConnection( );
      con.setDoInput(true);
      con.setRequestMethod(params.getMethod( ));
      con.setConnectTimeout(15000);
      con.setReadTimeout(15000);
      con.setRequestProperty("Connection", "Keep-Alive");
      con.setRequestProperty("Accept-Encoding", "gzip");
      con.setRequestProperty("Accept-Language", Locale.getDefault( ).getLanguage( ));

      // This runs after the default headers, so an override can replace them. It runs before
      // connect, after which headers can no longer change.
      prepareConnection(con);

      ResponseType responseType = params.getResponseType( );

      boolean accept = responseType == ResponseType.JSON || responseType == ResponseType.JSONArray;

      if (accept) {
        con.setRequestProperty("Accept", "application/json");
      } else if (responseType == ResponseType.HTML) {
        con.setRequestProperty("Accept", "*/*");
      }

      // Content-Type is set only for POST and PUT.
      if ("POST".equals(params.getMethod( )) || "PUT".equals(params.getMethod( ))) {
        switch (params.getBodyType( )) {
          case FormEncoded:
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            break;
          case JSON:
          case JSONArray:
            if (isGzipEnabled( )) {
              // This label matches encodeRequestBody, which compresses whenever isGzipEnabled
              // returns true.
              con.setRequestProperty("Content-Type", "gzip/json");
            } else {
              con.setRequestProperty("Content-Type", "application/json");
            }
            break;
          default:
            // do nothing
        }
      }

      String body = params.getBody( );
      if (body == null) {
        con.connect( );
      } else {
        // encode body
        byte[] reqBody = encodeRequestBody(body);
        // This is the length of the encoded bytes, after gzip, not the string's character count.
        con.setRequestProperty("Content-Length", String.valueOf(reqBody.length));
        // Output must be enabled before connect is called.
        con.setDoOutput(true);
        con.connect( );
        out = new BufferedOutputStream(con.getOutputStream( ));
        out.write(reqBody);
        out.close( );
        // Cleared so the finally block does not close it a second time.
        out = null;
      }
      int responseCode = fetchResponseCode(con, url, params.getMethod( ));

      // For any non-2xx code, the error body becomes the message, onAfterResponse is skipped and
      // the result stays null.
      if (responseCode < 200 || responseCode >= 300) {
        in = openErrorStream(con);
        notifyResponse(url, params.getMethod( ), in, responseCode);
        return null;
      }
      onAfterResponse(con);
      in = openResponseStream(con);

      // Parse request
      if (ResponseType.JSON == responseType) {
        // readString closes the stream itself, so the close in finally closes it a second time.
        String json = isCustomDecodingEnabled( ) ? decodeBytes(StreamUtils.readAllBytes(in)) : StreamUtils.readString(in, "UTF-8");
        JsonObject jsonObject = new JsonParser( ).parse(json).getAsJsonObject( );
        result = parseJsonObject(jsonObject);

      } else if (ResponseType.JSONArray == responseType) {
        String json = isCustomDecodingEnabled( ) ? decodeBytes(StreamUtils.readAllBytes(in)) : StreamUtils.readString(in, "UTF-8");
        JsonArray jsonArray = new JsonParser( ).parse(json).getAsJsonArray( );
        result = parseJsonArray(jsonArray);

      } else if (ResponseType.Binary == responseType) {
        byte[] bytes = StreamUtils.readAllBytes(in);
        result = parseBytes(bytes);

      } else if (ResponseType.HTML == responseType) {
        String txt = isCustomDecodingEnabled( ) ? decodeBytes(StreamUtils.readAllBytes(in)) : StreamUtils.readString(in, "UTF-8");
        result = parseString(txt);

      } else if (ResponseType.Stream == responseType) {
        // The open stream goes to the subclass and is closed in finally once parseStream returns.
        // It must be fully consumed inside parseStream.
        result = parseStream(in, getContentLength(con));

      } else if (ResponseType.None != responseType) {
        // None skips parsing without setting an error and leaves the result null.
        setError(602, context.getString(StringResources.txt_no_response));
      }

    } catch (FileNotFoundException fnf) {
      // This catch must stay before the IOException catch, because FileNotFoundException is a
      // subclass of IOException.
      setError(404, context.getString(StringResources.txt_no_response));
      result = null;
    } catch (IOException ex) {
      setError(601, context.getString(StringResources.txt_no_network));
      result = null;
    } catch (Exception e) {
      // JSON syntax errors and a root of the wrong kind end up here, stored with the exception's
      // message.
      setError(600, e.getLocalizedMessage( ));
      result = null;
    } finally {
      if (out != null) {
        try {
          out.close( );
        } catch (Throwable t2) {
          // print no stack trace
        }
      }
      if (in != null) {
        try {
          in.close( );
        } catch (Throwable t3) {
          // print no stack trace
        }
      }
      if (con != null) {
        // This always runs, whether the request succeeded or failed.
        con.disconnect( );
      }
    }
    return result;
  }

  /**
   * An absent or unreadable error body falls back to the numeric code as the message.
   */
  private void notifyResponse(URL url, String method, InputStream in, int responseCode) {
    String msg = null;
    try {
      if (in != null) {
        msg = StreamUtils.readString(in, "UTF-8");
      }
    } catch (IOException ignored) {
      // ignore unreadable response content
    }

    if (msg != null) {
      reportError(responseCode, msg);
    } else {
      reportError(responseCode, null);
    }
  }

  protected void reportError(int code, String msg) {
    // For example, a 503 with no body stores the message "503".
    setError(code, msg != null ? msg : String.valueOf(code));
  }

  /**
   * getResponseCode is tried twice. If both tries fail, a message containing "authentication
   * challenge" gives 401, otherwise 601. Both codes take the non-2xx path.
   */
  private int fetchResponseCode(HttpURLConnection con, URL url, String method) {
    int responseCode = 601;
    try {
      responseCode = con.getResponseCode( );
    } catch (IOException exc) {
      try {
        responseCode = con.getResponseCode( );
      } catch (IOException other) {
        String msg = exc.getMessage( );
        if (msg == null) {
          msg = other.getMessage( );
        }
        if (msg != null && msg.contains("authentication challenge")) {
          responseCode = 401;
        } else {
          responseCode = 601;
        }
      }
    }
    return responseCode;
  }

  private byte[] encodeRequestBody(String body) throws IOException {
    byte[] bytes = body.getBytes("UTF-8");

    // Compression applies to every body type while gzip is enabled.
    if (isGzipEnabled( )) {
      ByteArrayOutputStream bs = new ByteArrayOutputStream( );
      GZIPOutputStream out = new GZIPOutputStream(bs);
      out.write(bytes);
      out.close( );
      bytes = bs.toByteArray( );
    }
    return bytes;
  }

  private static int getContentLength(HttpURLConnection con) {
    // Stays -1 when the header is missing, empty or not a number.
    int size = -1;
    try {
      final String cl = con.getHeaderField("Content-Length");
      if (cl != null && cl.length( ) > 0) {
        size = Integer.parseInt(cl);
      }
    } catch (Exception ignored) {
    }
    return size;
  }

  private static InputStream openResponseStream(HttpURLConnection con) throws IOException {
    // Only gzip is unwrapped; any other Content-Encoding is passed through as raw bytes.
    return "gzip".equalsIgnoreCase(con.getHeaderField("Content-Encoding")) ? new GZIPInputStream(con.getInputStream( )) : con.getInputStream( );
  }

  private static InputStream openErrorStream(HttpURLConnection con) throws IOException {
    return "gzip".equalsIgnoreCase(con.getHeaderField("Content-Encoding")) ? new GZIPInputStream(con.getErrorStream( )) : con.getErrorStream( );
  }

  /**
   * Maps an error code before it is stored. Returns the code unchanged by default.
   */
  protected int mapErrorCode(int errorDomain) {
    return errorDomain;
  }

  /**
   * Store a new error. the code might be mapped via mapErrorCode.
   *
   * @param code    have a 'unified' code e.g. to translate.
   * @param message readable, real, preferably localized description.
   */
  public void setError(int code, String message) {
    // Only the code is mapped; the message is stored exactly as given.
    this.statusCode = mapErrorCode(code);
    this.statusMessage = message;
  }

  /**
   * Get the latest statuscode e.g. mapped from Http
   *
   * @return status code e.g. 404 Page not found.
   */
  public int getStatusCode( ) {
    return statusCode;
  }

  /**
   * Get a message describing... the status
   *
   * @return message
   */
  public String getStatusMessage( ) {
    return statusMessage;
  }

  /**
   * Run implementation which wraps onPreExecute, execute, onResultReady, onSuccess, onFinished.
   * Call explicit methods method instead for more granular control of the task execution.
   */
  @Override
  public void run( ) {
    // All five run on the calling thread in this order, whether or not execute succeeded.
    // onSuccess is unconditional, so check the result or getStatusCode.
    onPreExecute( );
    execute( );
    onResultReady( );
    onSuccess( );
    onFinished( );
  }

  /**
   * Subclasses might override this method to use custom encoding.
   * #if true == true, decodeBytes is called.
   *
   * @see #decodeBytes(byte[])
   * @return true if custom decoding is desired.
   */
  protected boolean isCustomDecodingEnabled( ) {
    return false;
  }

  /**
   * Subclasses might override this method to use custom encoding.
   * Only called if #isCustomDecodingEnabled() returns true.
   *
   * @see #isCustomDecodingEnabled()
   * @param buffer raw response bytes
   */
  protected String decodeBytes(byte[] buffer) {
    // When enabled, this return value replaces UTF-8 decoding for JSON, JSONArray and HTML
    // responses.
    return null;
  }
}

package com.jalvenex.AppSerenity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP helpers of the sync and store requests. Callers connect before they send, so output is
 * enabled when the connection is made.
 */
public class SyncConnection
{
  public static HttpURLConnection createHttpURLConnection(String url) throws IOException
  {
    return (HttpURLConnection) new URL(url).openConnection();
  }
  
  public static void setReadAndConnectTimeout(HttpURLConnection con, int readTimeout, int connectTimeout)
  {
    con.setReadTimeout(readTimeout);
    con.setConnectTimeout(connectTimeout);
  }
  
  public static void setRequestMethod(HttpURLConnection con, String method) throws IOException
  {
    con.setRequestMethod(method);
  }
  
  public static void connect(HttpURLConnection con) throws IOException
  {
    con.setDoOutput(true);
    con.connect();
  }
  
  public static void sendRequest(HttpURLConnection con, byte[] data) throws IOException
  {
    OutputStream out = con.getOutputStream();
    out.write(data);
    out.close();
  }
  
  public static int getResponseCode(HttpURLConnection con) throws IOException
  {
    return con.getResponseCode();
  }
  
  public static byte[] getResponseContent(HttpURLConnection con) throws IOException
  {
    InputStream in = con.getInputStream();
    ByteArrayOutputStream content = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int count; (count = in.read(buffer)) != -1; ) content.write(buffer, 0, count);
    in.close();
    return content.toByteArray();
  }
  
  public static void disconnect(HttpURLConnection con)
  {
    con.disconnect();
  }
}

/*
 * Fetches a response over a URLConnection, or takes a string it is given, and turns it into a
 * parsed result using a supplied BaseXmlHandler. When proxying is on, the URL constructor rewrites
 * the host to the proxy host, and fetch later sends the original host in an X-Online-Host header.
 * fetch reads the body and returns JSON-looking content as a raw String; anything else it parses
 * as GBK XML and returns handler.result. The content constructor pairs with parseContent, which
 * parses the stored string without any network access.
 */
package cn.com.raldato.mobilebank.village.net;

import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.util.StreamReader;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public final class HttpXmlFetcher {
	/**
	 * Set only by the URL constructor.
	 */
	private URL url;
  /**
   * Body text, either given to the content constructor or filled in by fetch.
   */
  private String content = null;
  private boolean parsed = false;
	private BaseXmlHandler handler;
  /**
   * The URL as passed in, before any proxy rewrite; fetch matches hosts against it to choose the
   * X-Online-Host value.
   */
  String rawUrl = "";

  public HttpXmlFetcher(String urlPath, BaseXmlHandler handler) {
  	rawUrl = urlPath;
    try {
      // 经代理访问时，https 地址的主机替换为代理主机
      if (AppConfig.useProxy && urlPath.indexOf("https") >= 0) {
        if (urlPath.indexOf(AppConfig.host) >= 0) {
          urlPath = urlPath.replace(AppConfig.host, AppConfig.proxyHost);
        }
        else if (urlPath.indexOf("www.google.com.hk") >= 0) {
          urlPath = urlPath.replace("www.google.com.hk", AppConfig.proxyHost);
        }
      }
      this.url = new URL(urlPath);
      this.handler = handler;
    } catch (MalformedURLException e) {
      // A malformed URL surfaces as an unchecked exception, so callers need no try block.
      throw new RuntimeException(e);
    }
  }

  public HttpXmlFetcher(BaseXmlHandler handler, String content) {
    this.content = content;
    this.handler = handler;
  }

  public Object fetch() {
	  SAXParserFactory spf = SAXParserFactory.newInstance();
    // Namespace awareness makes SAX supply the localName that every handler compares against.
    spf.setNamespaceAware(true);
    SAXParser sp = null;
    try {
      sp = spf.newSAXParser();
      URLConnection urlConnection = url.openConnection();
	    // Timeouts are in milliseconds: 6 s to connect and 12 s to read.
	    urlConnection.setConnectTimeout(6000);
	    urlConnection.setReadTimeout(12000);
      urlConnection.addRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
      // 经代理访问时通过 X-Online-Host 指明原始主机
      if (AppConfig.useProxy) {
        if (rawUrl.indexOf(AppConfig.host) >= 0) {
          urlConnection.setRequestProperty("X-Online-Host", AppConfig.host);
        }
        else if (rawUrl.indexOf("www.google.com.hk") >= 0) {
          urlConnection.setRequestProperty("X-Online-Host", "www.google.com.hk");
        }
      }
	    InputStream inputStream = urlConnection.getInputStream();
      // Bodies from one fixed coupon host prefix are read with a separate StreamReader method.
      if (url.toString().startsWith("http://coupon.ddmap.com")) {
        content = StreamReader.readCouponStream(inputStream);
      } else {
        content = StreamReader.readStream(inputStream);
      }
      // JSON 内容直接返回，其余按 GBK 编码的 XML 解析
      if (content.startsWith("[{") || (url.toString().startsWith("http://mapi.ddmap.com"))) {
        // A body starting with "[{", or any URL under a fixed map API prefix, is returned
        // unparsed, so callers receive either a String or handler.result.
        return content;
      } else {
        // A body with no XML declaration gets one declaring GBK, matching the bytes produced
        // below.
        if (content.indexOf("<?xml") < 0) {
          content = "<?xml version='1.0' encoding='GBK'?>" + content;
        }
        // The string is encoded to GBK and read back through a GBK reader, so the parser receives
        // characters decoded with that charset.
        InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(content.getBytes("GBK")), "GBK");
        InputSource is = new InputSource(reader);
        is.setEncoding("GBK");
        sp.parse(is, handler);

        parsed = true;
        // Whatever the handler's startDocument created, now filled by the parse.
        Object object = handler.result;
        return object;
      }
    } catch (UnknownHostException e){
      // Every failure, including an unknown host or a missing resource, is rethrown as a
      // RuntimeException that wraps the cause.
      throw new RuntimeException(e);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Parses the content given at construction with the same GBK setup as fetch, but adds no
   * declaration; any failure is printed and null is returned instead of an exception.
   */
  public Object parseContent() {
    SAXParserFactory spf = SAXParserFactory.newInstance();
    spf.setNamespaceAware(true);
    SAXParser sp = null;
    Object object = null;
    try {
      sp = spf.newSAXParser();
      InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(content.getBytes("GBK")), "GBK");
      InputSource is = new InputSource(reader);
      is.setEncoding("GBK");
      sp.parse(is, handler);
      parsed = true;
      object = handler.result;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return object;
  }
}

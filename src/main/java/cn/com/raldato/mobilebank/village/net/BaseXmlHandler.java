/*
 * Collects the text of the ResponseCode and ResponseMsg elements during a SAX parse into a
 * BaseInfo, which subclasses replace with richer result types. startDocument creates the result.
 * startElement opens a text buffer for a wanted element, characters appends to it while it is
 * open, and endElement stores the text and closes the buffer. Names are compared
 * case-insensitively against the local name.
 */
package cn.com.raldato.mobilebank.village.net;

import cn.com.raldato.mobilebank.village.net.response.BaseInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析所有响应报文通用的 ResponseCode 与 ResponseMsg 节点
 */
public class BaseXmlHandler extends DefaultHandler {
  /**
   * Result of the latest parse; it is recreated at each startDocument and read by HttpXmlFetcher
   * once parsing ends.
   */
  BaseInfo result;
  /**
   * Non-null only inside a captured element; SAX may deliver an element's text in several chunks,
   * so the text is accumulated rather than assigned.
   */
  StringBuilder buffer = null;

  @Override
  public void startDocument() throws SAXException {
    super.startDocument();
    result = new BaseInfo();
  }

  @Override
  public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
    super.startElement(uri, localName, name, attributes);
    // <ResponseCode>0000</ResponseCode>
    if (localName.equalsIgnoreCase("ResponseCode"))
      buffer = new StringBuilder();
    // <ResponseMsg>...</ResponseMsg>
    if (localName.equalsIgnoreCase("ResponseMsg"))
      buffer = new StringBuilder();
  }

  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    super.characters(ch, start, length);
    // Text outside captured elements is dropped because buffer is null there.
    if (buffer != null)
      buffer.append(ch, start, length);
  }

  @Override
  public void endElement(String uri, String localName, String name) throws SAXException {
    // Each check needs a non-null buffer, so only text gathered since the matching start is
    // stored; nulling it afterwards stops later text from being appended.
    super.endElement(uri, localName, name);
    // <ResponseCode>0000</ResponseCode>
    if (localName.equalsIgnoreCase("ResponseCode") && buffer != null) {
      result.setResponseCode(buffer.toString());
      buffer = null;
    }
    // <ResponseMsg>...</ResponseMsg>
    if (localName.equalsIgnoreCase("ResponseMsg") && buffer != null) {
      result.setResponseMsg(buffer.toString());
      buffer = null;
    }
  }
}

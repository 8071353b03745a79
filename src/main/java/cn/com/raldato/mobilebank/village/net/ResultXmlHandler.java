/*
 * Parses status, url and message elements into a UserSession, as well as the ResponseCode and
 * ResponseMsg handled by the base class. Names match regardless of case, so <Status> and <status>
 * both count.
 */
package cn.com.raldato.mobilebank.village.net;

import cn.com.raldato.mobilebank.village.net.response.UserSession;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析 status、url、message 节点
 */
public final class ResultXmlHandler extends BaseXmlHandler {

  @Override
  public void startDocument() throws SAXException {
    super.startDocument();
    // Must follow super.startDocument, replacing its BaseInfo with the UserSession that endElement
    // casts to.
    result = new UserSession();
  }

  @Override
  public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
    super.startElement(uri, localName, name, attributes);
    // All three names open a fresh buffer; endElement picks the setter by the closing name.
    if (localName.equalsIgnoreCase("message") || localName.equalsIgnoreCase("url") || localName.equalsIgnoreCase("status"))
      buffer = new StringBuilder();
  }

  @Override
  public void endElement(String uri, String localName, String name) throws SAXException {
    super.endElement(uri, localName, name);
    // For example, <status>1</status> stores "1" through setStatus and clears the buffer, so the
    // url and message checks skip this element.
    if (localName.equalsIgnoreCase("status") && buffer != null) {
      ((UserSession) result).setStatus(buffer.toString());
      buffer = null;
    }
    if (localName.equalsIgnoreCase("url") && buffer != null) {
      ((UserSession) result).setUrl(buffer.toString());
      buffer = null;
    }
    if (localName.equalsIgnoreCase("message") && buffer != null) {
      ((UserSession) result).setMessage(buffer.toString());
      buffer = null;
    }
  }
}

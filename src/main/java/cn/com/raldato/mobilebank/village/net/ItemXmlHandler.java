/*
 * Captures the first-login flag element, named by FirstLoginInfo.firstLoginFlagKey, on top of the
 * common response code and message, producing a FirstLoginInfo. Each callback calls super first,
 * so the base fields and this flag share one buffer and one result object.
 */
package cn.com.raldato.mobilebank.village.net;

import cn.com.raldato.mobilebank.village.net.response.FirstLoginInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ItemXmlHandler extends BaseXmlHandler {

  @Override
  public void startDocument() throws SAXException {
    super.startDocument();
    // Replaces the BaseInfo made by super.startDocument; the cast in endElement needs this.
    result = new FirstLoginInfo();
  }

  @Override
  public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
    super.startElement(uri, localName, name, attributes);
    if (localName.equalsIgnoreCase(FirstLoginInfo.firstLoginFlagKey))
      buffer = new StringBuilder();
  }

  @Override
  public void endElement(String uri, String localName, String name) throws SAXException {
    super.endElement(uri, localName, name);

    if (localName.equalsIgnoreCase(FirstLoginInfo.firstLoginFlagKey) && buffer != null) {
      ((FirstLoginInfo) result).setFirstLoginFlag(buffer.toString());
      buffer = null;
    }
  }
}

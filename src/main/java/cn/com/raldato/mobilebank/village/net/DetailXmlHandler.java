/*
 * Extends the common response parsing so it also captures three login fields into a UkeyLoginInfo:
 * ukey id, last login time and person name. Their element names come from UkeyLoginInfo's static
 * key constants. Each override calls super first, so the base code and response fields share one
 * buffer and fill the same result object.
 */
package cn.com.raldato.mobilebank.village.net;

import cn.com.raldato.mobilebank.village.net.response.UkeyLoginInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DetailXmlHandler extends BaseXmlHandler {

  @Override
  public void startDocument() throws SAXException {
    super.startDocument();
    // Must follow super.startDocument so that this object, not the plain BaseInfo, is filled; the
    // casts in endElement depend on it.
    result = new UkeyLoginInfo();
  }

  @Override
  public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
    super.startElement(uri, localName, name, attributes);
    if (localName.equalsIgnoreCase(UkeyLoginInfo.ukeyIdKey))
      buffer = new StringBuilder();
    if (localName.equalsIgnoreCase(UkeyLoginInfo.lastLoginTimeKey))
      buffer = new StringBuilder();
    if (localName.equalsIgnoreCase(UkeyLoginInfo.personNameKey))
      buffer = new StringBuilder();
  }

  @Override
  public void endElement(String uri, String localName, String name) throws SAXException {
    // Each branch requires a non-null buffer, so only text captured since a matching start tag is
    // stored.
    super.endElement(uri, localName, name);
    if (localName.equalsIgnoreCase(UkeyLoginInfo.ukeyIdKey) && buffer != null) {
      ((UkeyLoginInfo) result).setUkeyId(buffer.toString());
      buffer = null;
    }
    if (localName.equalsIgnoreCase(UkeyLoginInfo.lastLoginTimeKey) && buffer != null) {
      ((UkeyLoginInfo) result).setLastLoginTime(buffer.toString());
      buffer = null;
    }
    if (localName.equalsIgnoreCase(UkeyLoginInfo.personNameKey) && buffer != null) {
      ((UkeyLoginInfo) result).setPersonName(buffer.toString());
      buffer = null;
    }
  }
}

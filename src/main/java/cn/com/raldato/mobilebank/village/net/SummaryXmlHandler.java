/*
 * Parses a response carrying two RSA key moduli and a time stamp into an RsaKeyConfig, while the
 * base class still captures ResponseCode and ResponseMsg. Element names come from RsaKeyConfig's
 * static key constants, and values are stored as raw strings with no numeric conversion.
 */
package cn.com.raldato.mobilebank.village.net;

import cn.com.raldato.mobilebank.village.net.response.RsaKeyConfig;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SummaryXmlHandler extends BaseXmlHandler {

  @Override
  public void startDocument() throws SAXException {
    super.startDocument();
    // Replaces the base class's BaseInfo; the casts in endElement depend on result being an
    // RsaKeyConfig.
    result = new RsaKeyConfig();
  }

  @Override
  public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
    super.startElement(uri, localName, name, attributes);
    if (localName.equalsIgnoreCase(RsaKeyConfig.coreKeyModulusKey))
      buffer = new StringBuilder();
    if (localName.equalsIgnoreCase(RsaKeyConfig.netBankKeyModulusKey))
      buffer = new StringBuilder();
    if (localName.equalsIgnoreCase(RsaKeyConfig.timeStampKey))
      buffer = new StringBuilder();
  }

  @Override
  public void endElement(String uri, String localName, String name) throws SAXException {
    super.endElement(uri, localName, name);
    // Text is stored verbatim, including any whitespace or line breaks inside the element, because
    // the buffer takes every character chunk.
    if (localName.equalsIgnoreCase(RsaKeyConfig.coreKeyModulusKey) && buffer != null) {
      ((RsaKeyConfig) result).setCoreKeyModulus(buffer.toString());
      buffer = null;
    }
    if (localName.equalsIgnoreCase(RsaKeyConfig.netBankKeyModulusKey) && buffer != null) {
      ((RsaKeyConfig) result).setNetBankKeyModulus(buffer.toString());
      buffer = null;
    }
    if (localName.equalsIgnoreCase(RsaKeyConfig.timeStampKey) && buffer != null) {
      ((RsaKeyConfig) result).setTimeStamp(buffer.toString());
      buffer = null;
    }
  }
}

/*
 * Stand-in for the bank's server, which cannot be had here. It answers the app's requests over
 * http and https (the key whose certificate ships as assets/spdb.cer): the version check, the
 * card-number check, the RSA keys, the password login, the captcha image and the logout.
 * Accounts and versions come from a data file (bank-data.properties beside this file).
 * Start: java -cp target/classes bankserver.BankServer [dataFile] [httpPort] [httpsPort]
 */
package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import cn.com.raldato.mobilebank.village.crypto.CipherUtil;

public final class BankServer {

	static final String OK = "AAAAAAA";
	static final Charset GBK = Charset.forName("GBK");

	/** One login session, kept under the JSESSIONID cookie. */
	static final class Session {
		String timeStamp;
		String captcha;
		String loginId;
	}

	private final Properties data = new Properties();
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final Map<String, String> lastLogin = new ConcurrentHashMap<String, String>();
	private final KeyPair coreKey;
	private final KeyPair netBankKey;
	private final SecureRandom random = new SecureRandom();
	private HttpServer http;
	private HttpsServer https;

	public BankServer(Path dataFile) throws Exception {
		try (InputStreamReader in = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		coreKey = generator.generateKeyPair();
		netBankKey = generator.generateKeyPair();
	}

	/** Starts http and https listeners on loopback; port 0 takes a free one. */
	public BankServer start(int httpPort, int httpsPort) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		http.createContext("/", this::handle);
		http.start();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get("stubs/bankserver/server.p12"))) {
			keyStore.load(in, "village".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, "village".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::handle);
		https.start();
		return this;
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int httpsPort() {
		return https.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	/** The paths asked for, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public int sessionCount() {
		return sessions.size();
	}

	/** The code of the captcha last drawn for any session (printed for a person trying it). */
	public String lastCaptcha;

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		try {
			if (path.endsWith("/cmnet/mobile.shtml")) {
				reply(exchange, versionReply(exchange.getRequestURI().getRawQuery()), "text/xml; charset=GBK");
				return;
			}
			Session session = session(exchange);
			if (path.endsWith("/mrural/GenTokenImg.cl")) {
				session.captcha = captchaCode();
				lastCaptcha = session.captcha;
				System.out.println("captcha: " + session.captcha);
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				byte[] png = captchaImage(session.captcha);
				exchange.sendResponseHeaders(200, png.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(png);
				}
				return;
			}
			String reply;
			if (path.endsWith("/mrural/FirstLoginAccess.client")) {
				reply = firstLogin(readPlain(exchange));
			} else if (path.endsWith("/mrural/QueryRSAInfo.client")) {
				session.timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + random.nextInt(1000000);
				reply = xml(OK, "", "CoreKeyModulus", modulus(coreKey), "NetBankKeyModulus", modulus(netBankKey),
						"TimeStamp", session.timeStamp);
			} else if (path.endsWith("/mrural/MobileLogin.client")) {
				reply = login(session, readPlain(exchange));
			} else if (path.endsWith("/mrural/LoginOut.client")) {
				sessions.values().remove(session);
				reply = xml(OK, "");
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			reply(exchange, reply, "text/xml; charset=GBK");
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, xml("ERR0001", "系统错误"), "text/xml; charset=GBK");
		}
	}

	private Session session(HttpExchange exchange) {
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals("JSESSIONID") && sessions.containsKey(pair[1])) {
					return sessions.get(pair[1]);
				}
			}
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		Session session = new Session();
		sessions.put(id, session);
		exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
		return session;
	}

	/** The form field Plain, opened with the app's cipher, as TransName and data elements. */
	private Map<String, String> readPlain(HttpExchange exchange) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		byte[] body = exchange.getRequestBody().readAllBytes();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals("Plain")) {
				String plain = URLDecoder.decode(kv[1], "UTF-8");
				byte[] xml = CipherUtil.getInstance().decrypt(Base64.getDecoder().decode(plain));
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(xml));
				NodeList all = doc.getElementsByTagName("*");
				for (int i = 0; i < all.getLength(); i++) {
					fields.put(all.item(i).getNodeName(), all.item(i).getTextContent());
				}
			}
		}
		return fields;
	}

	/** bankId,loginId,password,firstLoginFlag,personName of the account, or null. */
	private String[] account(String bankId, String loginId) {
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith("account.")) {
				String[] row = data.getProperty(key).split(",");
				if (row[0].equals(bankId) && row[1].equals(loginId)) {
					return row;
				}
			}
		}
		return null;
	}

	private String firstLogin(Map<String, String> request) {
		String[] row = account(request.get("BankId"), request.get("LoginId"));
		if (row == null) {
			return xml("ERR0002", "该卡号未开通手机银行");
		}
		return xml(OK, "", "FirstLoginFlag", row[3]);
	}

	private String login(Session session, Map<String, String> request) throws Exception {
		String[] row = account(request.get("BankId"), request.get("LoginId"));
		String code = request.get("_VerCodeToken");
		if (code != null && (session.captcha == null || !session.captcha.equalsIgnoreCase(code))) {
			return xml("ERR0003", "验证码错误");
		}
		session.captcha = null;
		// The secure keyboard's password comes as typed, with no time stamp; the protected field's is RSA-sealed.
		String password = request.get("Password");
		boolean sealed = password != null && password.contains(",");
		String[] pin = sealed ? openPin(password) : new String[] { password };
		if (row == null || pin == null || sealed && (session.timeStamp == null || !pin[1].equals(session.timeStamp))
				|| !row[2].equals(pin[0])) {
			return xml("ERR0004", "登录名或密码错误");
		}
		session.timeStamp = null;
		session.loginId = row[1];
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String last = lastLogin.put(row[0] + "," + row[1], now);
		return xml(OK, "", "UkeyId", "", "PersonName", row[4], "LastLoginTime", last == null ? now : last);
	}

	/** PIN and time stamp, when both parts open with the server's keys and agree; else null. */
	private String[] openPin(String value) {
		try {
			String[] parts = value.split(",");
			String core = rsaOpen(coreKey, parts[0]);
			String app = rsaOpen(netBankKey, parts[1]);
			return core.equals(app) ? core.split("\\|", 2) : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static String rsaOpen(KeyPair key, String sealed) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key.getPrivate());
		return new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
	}

	private static String modulus(KeyPair key) {
		return ((RSAPublicKey) key.getPublic()).getModulus().toString(16);
	}

	/** "1" current, "2" an update offered, "3" an update required. */
	private String versionReply(String query) throws Exception {
		String version = "";
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("version=")) {
				version = URLDecoder.decode(pair.substring(8), "UTF-8");
			}
		}
		String status = compare(version, data.getProperty("version.lowest")) < 0 ? "3"
				: compare(version, data.getProperty("version.latest")) < 0 ? "2" : "1";
		return "<root><status>" + status + "</status><url>" + data.getProperty("version.url", "")
				+ "</url><message>" + data.getProperty("version.message", "") + "</message></root>";
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	private String captchaCode() {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(letters.charAt(random.nextInt(letters.length())));
		}
		return code.toString();
	}

	private static byte[] captchaImage(String code) throws IOException {
		BufferedImage image = new BufferedImage(96, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 96, 40);
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
		g.drawString(code, 12, 30);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** A reply with ResponseCode, ResponseMsg and the given element-value pairs. */
	static String xml(String code, String message, String... elements) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><root><ResponseCode>")
				.append(code).append("</ResponseCode><ResponseMsg>").append(message).append("</ResponseMsg>");
		for (int i = 0; i < elements.length; i += 2) {
			xml.append('<').append(elements[i]).append('>').append(elements[i + 1]).append("</")
					.append(elements[i]).append('>');
		}
		return xml.append("</root>").toString();
	}

	private static void reply(HttpExchange exchange, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(GBK);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception {
		Path dataFile = Paths.get(args.length > 0 ? args[0] : "stubs/bankserver/bank-data.properties");
		BankServer server = new BankServer(dataFile).start(args.length > 1 ? Integer.parseInt(args[1]) : 8080,
				args.length > 2 ? Integer.parseInt(args[2]) : 8443);
		System.out.println("bank server: http " + server.httpPort() + ", https " + server.httpsPort());
	}
}

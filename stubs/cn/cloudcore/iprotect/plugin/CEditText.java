/*
 * Stand-in for the CloudCore iProtect plug-in's protected password field (no registry serves the
 * plug-in): an EditText that limits the input, refuses dictionary and trivial passwords, tells the
 * app when its keyboard opens or closes (broadcast cn.cloudcore.iprotect.plugin.ckbd, extra
 * CKbdInfo), and hands the PIN out only RSA-encrypted under the server's public keys.
 */
package cn.cloudcore.iprotect.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.EditText;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;

public class CEditText extends EditText {

	public static final String ACTION = "cn.cloudcore.iprotect.plugin.ckbd";

	private final Set<String> dictionary = new HashSet<String>();
	private boolean clearWhenOpen;
	private String coreModulus;
	private String appModulus;

	public CEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initialize(CEditTextAttrSet attrs) {
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(attrs.maxLength) });
		setTextColor(attrs.textColor);
		clearWhenOpen = attrs.clearWhenOpenKbd;
	}

	public void setDictionaryFilter(String words) {
		dictionary.clear();
		dictionary.addAll(Arrays.asList(words.split(",")));
	}

	/** -4: a listed password; -5: one repeated character or a run of consecutive digits; 0: accepted. */
	public short verify() {
		String pin = getText().toString();
		if (dictionary.contains(pin)) {
			return -4;
		}
		boolean same = true, up = true, down = true;
		for (int i = 1; i < pin.length(); i++) {
			int step = pin.charAt(i) - pin.charAt(i - 1);
			same &= step == 0;
			up &= step == 1;
			down &= step == -1;
		}
		return (short) (pin.length() > 1 && (same || up || down) ? -5 : 0);
	}

	public int getLength() {
		return getText().length();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			if (clearWhenOpen) {
				setText("");
			}
			send("OpenInfo");
		} else {
			send("CloseInfo");
		}
	}

	public void closeCKbd() {
		send("CloseInfo");
	}

	private void send(String info) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(getContext().getPackageName());
		intent.putExtra("CKbdInfo", info);
		getContext().sendBroadcast(intent);
	}

	public void publicKeyModulus(String modulus) {
		coreModulus = modulus;
	}

	public void publicKeyAppModulus(String modulus) {
		appModulus = modulus;
	}

	/** The PIN and the token, each key's RSA cipher text in Base64, joined by a comma. */
	public String getPinValue(String token) {
		byte[] plain = (getText().toString() + "|" + token).getBytes(StandardCharsets.UTF_8);
		return seal(coreModulus, plain) + "," + seal(appModulus, plain);
	}

	private static String seal(String modulus, byte[] plain) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new RSAPublicKeySpec(new BigInteger(modulus, 16), BigInteger.valueOf(65537)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(plain), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void onDestroy() {
		setText("");
	}
}

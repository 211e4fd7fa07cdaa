package com.ralvilin.duoduo.qinjiangjiu.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvilin.duoduo.qinjiangjiu.s2c.LoginResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The checks the forms run, the password form the server is sent, the stored session and toasts.
 */
public class Tools {

	/** Not null and not only blanks. */
	public static boolean isLegalString(String str) {
		return str != null && str.trim().length() > 0;
	}

	public static boolean isLegalName(String name) {
		return isLegalString(name);
	}

	/** An 11-digit mainland mobile number: 1 and ten more digits. */
	public static boolean isLegalPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 6 to 16 characters. */
	public static boolean isLegalPassword(String passwd) {
		return passwd != null && passwd.length() >= 6 && passwd.length() <= 16;
	}

	public static boolean isLegalConfirmPassword(String passwd) {
		return isLegalPassword(passwd);
	}

	/** The SMS code: 4 to 6 digits. */
	public static boolean isLegalVerify(String verify) {
		return verify != null && verify.matches("\\d{4,6}");
	}

	/** 16 to 19 digits whose last one is the Luhn check digit of the others. */
	public static boolean isBankCard(String card) {
		if (card == null || !card.matches("\\d{16,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = card.length() - 1, n = 0; i >= 0; i--, n++) {
			int d = card.charAt(i) - '0';
			if (n % 2 == 1) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	/** What is sent instead of the typed password: its MD5 digest in lower-case hex. */
	public static String decodePasswd(String passwd) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(passwd.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void login(Context ctx, LoginResponse resp) {
		SqliteInfoAdapter adapter = SqliteInfoAdapter.getInstance(ctx);
		adapter.saveToken(resp.getToken());
		adapter.saveName(resp.getName());
		adapter.saveUid(resp.getUid());
		adapter.saveCustomerType(resp.getCustomer_type());
	}

	public static void logout(Context ctx) {
		SqliteInfoAdapter.getInstance(ctx).clearLoginInfo();
	}

	public static boolean isLogin(Context ctx) {
		return !TextUtils.isEmpty(SqliteInfoAdapter.getInstance(ctx).getToken());
	}

	public static void showToast(Context ctx, int resId) {
		Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}
}

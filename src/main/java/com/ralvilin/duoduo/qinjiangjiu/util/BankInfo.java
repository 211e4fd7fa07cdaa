package com.ralvilin.duoduo.qinjiangjiu.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the issuing bank of a card from its first six digits (the card's issuer prefix).
 */
public class BankInfo {

	/** Issuer prefixes of the common debit and credit cards, each with its bank. */
	private static final String[][] PREFIXES = {
			{ "中国工商银行", "622202", "622203", "622208", "621226", "621225", "620200", "955880", "427020" },
			{ "中国农业银行", "622848", "622845", "622841", "622823", "622827", "621282", "103000" },
			{ "中国建设银行", "621700", "622700", "436742", "622280", "621081", "621284", "553242" },
			{ "中国银行", "621661", "621660", "456351", "601382", "621785", "621756", "621788" },
			{ "交通银行", "622260", "622262", "405512", "601428", "621069" },
			{ "招商银行", "622588", "621483", "410062", "622580", "622609", "621286", "622575" },
			{ "中国邮政储蓄银行", "621799", "622188", "621098", "622150", "620062" },
			{ "中信银行", "622690", "622696", "433670", "621771", "622691" },
			{ "中国光大银行", "622660", "622662", "622663", "621489", "622666" },
			{ "华夏银行", "622630", "622632", "622631", "622633" },
			{ "中国民生银行", "622622", "415599", "421393", "621691", "622615" },
			{ "兴业银行", "622909", "622908", "438588", "622901", "622902" },
			{ "上海浦东发展银行", "622521", "622522", "622523", "621792", "622516" },
			{ "平安银行", "622155", "622156", "622298", "621626", "622986" },
			{ "广发银行", "622568", "621462", "622558", "622559" } };

	private static final Map<String, String> BANKS = new HashMap<String, String>();

	static {
		for (String[] bank : PREFIXES) {
			for (int i = 1; i < bank.length; i++) {
				BANKS.put(bank[i], bank[0]);
			}
		}
	}

	/** The bank whose cards begin with these six digits, or "" when none in the table does. */
	public static String getNameOfBank(String prefix) {
		String name = BANKS.get(prefix);
		return name == null ? "" : name;
	}
}

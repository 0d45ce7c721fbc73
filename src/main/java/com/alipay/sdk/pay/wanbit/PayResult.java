/*
 * Parses a string of key={value} fields joined by ";" and keeps the values of resultStatus, result
 * and memo; other keys are skipped, and a field that is absent stays null.
 */
package com.alipay.sdk.pay.wanbit;

/**
 * 支付宝支付结果：PayTask.pay 返回的 resultStatus={...};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		int pos = 0;
		while (pos < rawResult.length()) {
			int open = rawResult.indexOf("={", pos);
			if (open < 0) {
				break;
			}
			String key = rawResult.substring(pos, open);
			// The value ends at the first "};", or at the final "}" for the last field; e.g.
			// "resultStatus={A};result={B}" yields A, moves pos to 17, then yields B.
			int end = rawResult.indexOf("};", open + 2);
			if (end < 0) {
				end = rawResult.lastIndexOf("}");
			}
			if (end < open + 2) {
				break;
			}
			String value = rawResult.substring(open + 2, end);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			} else if (key.equals("memo")) {
				memo = value;
			}
			pos = end + 2;
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}

package cn.com.raldato.mobilebank.village.model;

public final class BankItem {

	private String bankId;

	private String bankName;

	public final void setBankId(String s) {
		bankId = s;
	}

	public final void setBankName(String s) {
		bankName = s;
	}
}

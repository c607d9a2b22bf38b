package com.velmenex.android.activity;

/** The registration's terms link: the service agreement page the current join screen links to. */
class AgreementClickableSpan extends UrlClickSpan {
	AgreementClickableSpan(RegisterActivity activity) {
		super(activity, "https://app.freight-service.example/AppShare/html/fuWu.html");
	}
}

// Stand-in for JVerification (cn.jiguang.verifysdk.api.PrivacyBean): one agreement linked on the one-click
// login page.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    private String name;
    private String url;
    private String separator;
    private String text;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSeparator() {
        return separator;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

/*
 * Holds one report's style code and content text; each setter returns the same object so calls can
 * be chained, and SendReport reads both fields when it builds the form it posts.
 */
package buta.com.ghostringtone.report;

public class ReportModel {
    private String style;
    private String content;

    public ReportModel(String style, String content) {
        this.style = style;
        this.content = content;
    }

    public String style() {
        return style;
    }

    public ReportModel style(String style) {
        this.style = style;
        return this;
    }

    public String content() {
        return content;
    }

    public ReportModel content(String content) {
        this.content = content;
        return this;
    }
}

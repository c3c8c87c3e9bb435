/*
 * Holds one search hit for display: score text, title, link, content snippet and a highlight flag,
 * all fixed at construction and serializable with the page state.
 */
package jeus.tool.webadmin.page.OnlineHelp;

import java.io.Serializable;

/**
 * lucene 을 사용해서 검색한결과를 보여주기위해... 리스트로 만들어서 리턴시킨다.
 *
 */
public class ResultView implements Serializable {
    private boolean highlight;
    private String url;
    private String title;
    private String contents;
    private String accuracy;

    public ResultView(String accuracy, String title, String url, String contents, boolean highlight) {
        this.title = title;
        this.highlight = highlight;
        this.url = url;
        this.contents = contents;
        this.accuracy = accuracy;
    }

    public String getAccuracy() {
        // Parses the stored score, scales it by 100 and truncates it; "0.8734" gives "87%", and a
        // score of 1.25 gives "125%".
        return String.valueOf((int) (Float.parseFloat(accuracy) * 100)) + "%";
    }

    public String getContents() {
        return contents;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public String getTitle() {
        return title;
    }
}

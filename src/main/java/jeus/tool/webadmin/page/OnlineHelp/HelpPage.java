/*
 * Serves the online help as a Tapestry page: it chooses the help document to show, builds and
 * caches a navigation tree, and runs full-text searches with Lucene. activateExternalPage stores
 * the requested document in helpURL. pageBeginRender adds the loading-indicator scripts and resets
 * the search flags. It also rebuilds the session-persisted site map from the first chapter's XHTML
 * when none is cached or the locale has changed. onSearch calls search, which fills the result
 * list of ResultView objects from the index under the locale-dependent base directory.
 * pageDetached clears the per-request fields, while the persisted flags and the site map outlive
 * the request.
 */
package jeus.tool.webadmin.page.OnlineHelp;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;
import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.transform.TransformerException;

import jeus.tool.webadmin.component.XTreeNode;
import jeus.tool.webadmin.help.IHelpURLsSource;

import org.apache.hivemind.Resource;
import org.apache.lucene.analysis.kr.KoreanAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.TopDocCollector;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.FSDirectory;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRenderSupport;
import org.apache.tapestry.TapestryUtils;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.event.PageBeginRenderListener;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.html.BasePage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class HelpPage extends BasePage
        implements IExternalPage, PageBeginRenderListener, PageDetachListener {
    public final static String DEFAULT_HELP_PAGE_NAME = "OnlineHelp_Main";

    /**
     * Set by activateExternalPage and cleared in pageDetached, so it only holds a value within the
     * request that activated the page.
     */
    private String helpURL;

    /**
     * Stays null until a search finds at least one hit, and is reset to null on detach.
     */
    private List<ResultView> result;

    public String getHelpPageName() {
        if (helpURL == null)
            return DEFAULT_HELP_PAGE_NAME;
        return helpURL;
    }

    /**
     * With no parameters the help index page is shown; otherwise the first parameter is cast to
     * String, so a non-String value throws ClassCastException and any extra parameters are
     * ignored.
     */
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        if (parameters.length == 0) {
            helpURL = "online-help/index.html";
        } else {
            helpURL = (String) parameters[0];
        }
    }

    /**
     * Returns null when the page was reached without activateExternalPage in the current request.
     */
    public String getViewURL() {
        return helpURL;
    }

    public abstract String getQuery();

    /**
     * 검색을 해야하는지 ...
     */
    @Persist
    public abstract boolean isEnableSearch();

    public abstract void setEnableSearch(boolean enableSearch);

    /**
     * 검색을 하고 난다음에 인덱스를 보여주는 경우에, 다시 검색을 하지 않기 위해서...
     */
    @Persist
    public abstract boolean isFlag();

    public abstract void setFlag(boolean flag);

    /**
     * Resolves "<basedir>/index" against the servlet context root and returns the path part of its
     * URL; search hands that path to FSDirectory, so it must name a directory on disk.
     */
    private String getIndexsource() {
        IRequestCycle cycle = getRequestCycle();
        Resource contextRoot = cycle.getInfrastructure().getContextRoot();
        Resource assetResource = contextRoot.getRelativeResource(getBasedir() + "/index");
        return assetResource.getResourceURL().getFile();
    }

    @InjectState("HelpURLsSource")
    public abstract IHelpURLsSource getHelpURLsSource();

    /**
     * online-help 으로 부터의 root-path.
     */
    public String getBasedir() {
        // The base directory depends on the page locale when the HelpURLsSource state object
        // exists; otherwise the fixed "online-help/" is used.
        IHelpURLsSource helpURLsSource = getHelpURLsSource();
        if (helpURLsSource != null)
            return helpURLsSource.getBaseDir(getPage().getLocale());
        else
            return "online-help/";
    }

    public void pageBeginRender(PageEvent event) {
        IRequestCycle cycle = event.getRequestCycle();
        // A rewind replays the form without producing output, so no scripts or state changes are
        // wanted then.
        if (cycle.isRewinding()) return;

        PageRenderSupport prs = TapestryUtils.getPageRenderSupport(cycle, this);
        // Returning here also skips the flag reset and the site-map build below.
        if (prs == null) {
            return;
        }

        // The body script creates and shows the loading indicator as the body loads; the
        // initialization script hides it only after the dojo widgets are parsed, so the indicator
        // covers the widget parsing.
        prs.addBodyScript(this, "jeus.loading = new jeus.Loading({id: 'loading'});" +
                "jeus.loading.show();");
        prs.addInitializationScript(this, "dojo.parser.parse();" +
                "jeus.loading.hide();");

        // Flag lets exactly one render after a search keep the results visible; for example,
        // onSearch sets both true, that render clears flag, and the next render without a new
        // search turns enableSearch off.
        if (isFlag()) {
            setFlag(false);
        } else {
            setEnableSearch(false);
        }

        XTreeNode root = getSiteMapRoot();
        // The tree is cached together with the locale it was built for, so a language switch
        // forces a rebuild; if buildSiteMapTree returns null, null is stored and the build is
        // retried on the next render.
        if (root != null && getLocale().equals(getCurrentLocale())) { // 캐쉬된 사이트맵이 있을때.
        } else {  // 세션에 새로 접속했을때.
            Resource contextRoot = cycle.getInfrastructure().getContextRoot();
            Resource assetResource = contextRoot.getRelativeResource(getBasedir() + "/online-help/ch01.html");
            root = buildSiteMapTree(assetResource.getResourceURL().getFile());
            setSiteMapRoot(root);
            setCurrentLocale(getLocale());
        }
    }

    /**
     * Only the non-persisted instance fields are reset so that a pooled page instance does not
     * carry one request's values into another; persisted properties are left as they are.
     */
    public void pageDetached(PageEvent event) {
        result = null;
        helpURL = null;
    }

    /**
     * 검색페이지로의 링크
     *
     * @param cycle
     */
    public void onSearch(IRequestCycle cycle) {
        String query = getQuery();

        // A null or empty query turns the search view off without opening the index.
        if (query != null && !query.equals("")) {
            setEnableSearch(true);
            setFlag(true);
            search(query);
        } else {
            setEnableSearch(false);
            setFlag(false);
        }
    }

    /**
     * 목차보기로의 링크..
     */
    public void onShowIndex() {
        setEnableSearch(false);
        setFlag(false);
    }

    /**
     * 검색을 했을경우.
     *
     * @param queryString
     */
    private void search(String queryString) {
        FSDirectory dir = null;
        IndexReader reader = null;
        Searcher searcher = null;
        try {
            dir = FSDirectory.getDirectory(getIndexsource());

            reader = IndexReader.open(dir);
            searcher = new IndexSearcher(reader);

            Map<String, Float> boosts = new HashMap<String, Float>();
            boosts.put("title", 2.0f);
            boosts.put("contents", 0.5f);
            QueryParser parser = new MultiFieldQueryParser(new String[]
                    {"title", "contents"},
                    new KoreanAnalyzer(),
                    boosts);

            Query query = parser.parse(queryString);
            // At most 20 hits are kept, even when getTotalHits reports more.
            TopDocCollector hitCollector = new TopDocCollector(20);
            searcher.search(query, hitCollector);

            if (hitCollector.getTotalHits() == 0) {
                return;
            }

            TopDocs topDocs = hitCollector.topDocs();
            result = new ArrayList<ResultView>();
            String basedir = getBasedir();

            for (ScoreDoc hit : topDocs.scoreDocs) {
                int docId = hit.doc;
                Document d = searcher.doc(docId);
                String fullContents = d.getField("contents").stringValue();
                // The snippet is the first 40 characters plus "..."; 100 characters of contents
                // give 40 characters and "...", while 10 characters give all 10 and "...".
                String contents = fullContents.substring(0, Math.min(40, fullContents.length())) + "...";
                String name = d.getField("name").stringValue();
                String title = d.getField("title").stringValue();
                // A document without a title still shows a clickable placeholder.
                if (title == null || title.equals("")) {
                    title = "title";
                }
                // For example, basedir "help/ko" and name "ch02.html" give
                // "help/ko/online-help/ch02.html".
                String url = basedir + "/online-help/" + name;
                // The raw score goes in as text; ResultView.getAccuracy turns it into a
                // percentage.
                result.add(new ResultView(Float.toString(hit.score), title, url, contents, false));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closed in the reverse order of opening: searcher, then reader, then directory.
                if (searcher != null) searcher.close();
                if (reader != null) reader.close();
                if (dir != null) dir.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public List<ResultView> getResults() {
        return result;
    }

    public abstract ResultView getResult();

    @Persist
    public abstract XTreeNode getSiteMapRoot();

    public abstract void setSiteMapRoot(XTreeNode siteMap);

    @Persist
    public abstract Locale getCurrentLocale();

    public abstract void setCurrentLocale(Locale locale);

    // 왼쪽에 보여지는 사이트 맵, 중간에 있는 사이트 맵 아래에 있는 xml 파일을
    // 사용해서 트리를 구성해서 넣는다.
    public XTreeNode getSiteMap() {
        // Only returns the cached tree; it never builds one, so it is null until pageBeginRender
        // has stored a tree.
        return getSiteMapRoot();
    }

    /**
     * Parses the chapter XHTML with validation and namespaces off and turns its nested
     * table-of-contents lists into an XTreeNode tree under an "INDEX" root. It returns null when
     * the list is not found or when any step throws.
     */
    public XTreeNode buildSiteMapTree(String sitemapPath) {
        XTreeNode root = new XTreeNode();
        DOMParser domParser = new DOMParser();
        try {
            domParser.setFeature("http://xml.org/sax/features/validation", false);
            domParser.setFeature("http://xml.org/sax/features/namespaces", false);
            domParser.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
            domParser.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace", false);
            domParser.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId)
                        throws SAXException, IOException {
                    // The four XHTML DTD and entity sets are read from copies on the classpath
                    // instead of their system ids; returning null for any other id leaves
                    // resolution to the parser.
                    if (publicId.equals("-//W3C//DTD XHTML 1.0 Transitional//EN")) {
                        //각각의 DTD, 확장자를 설정한 파일을, 하나씩다 ...
                        return new InputSource(this.getClass().getResourceAsStream("/jeus/tool/webadmin/page/OnlineHelp/xhtml1-transitional.dtd"));
                    } else if (publicId.equals("-//W3C//ENTITIES Latin 1 for XHTML//EN")) {
                        return new InputSource(this.getClass().getResourceAsStream("/jeus/tool/webadmin/page/OnlineHelp/xhtml-lat1.ent"));
                    } else if (publicId.equals("-//W3C//ENTITIES Symbols for XHTML//EN")) {
                        return new InputSource(this.getClass().getResourceAsStream("/jeus/tool/webadmin/page/OnlineHelp/xhtml-symbol.ent"));
                    } else if (publicId.equals("-//W3C//ENTITIES Special for XHTML//EN")) {
                        return new InputSource(this.getClass().getResourceAsStream("/jeus/tool/webadmin/page/OnlineHelp/xhtml-special.ent"));
                    }
                    return null;
                }
            });
            domParser.parse(sitemapPath);

            org.w3c.dom.Document doc = domParser.getDocument();
            // Because namespaces are off, the plain element names in this path match the XHTML
            // elements; only the first matching list is used.
            Node chapterNode = XPathAPI.selectSingleNode(doc,
                    "html/body/div/div[@class='itemizedlist']/ul");
            if (chapterNode == null)
                return null;

            root.setName("INDEX");
            root.setTarget("help_main");
            root.setPath("index.html");
            IEngineService htmlrender = getHtmlrender();

            // The htmlrender service builds its link from a path and a character encoding; the
            // root points at the main help page.
            root.setAction(htmlrender.getLink(false, new Object[]{"onlinehelp.html", "UTF-8"}).getURL());

            parseNodeLoop(root, chapterNode);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return root;
    }

    /**
     * For each li under the given list, builds a node and appends it to parentNode. An li with a
     * p/a anchor gets the anchor text as its name and links to basedir/online-help/href. An li
     * without one gets the text of its p and links to the main help page. Nested div/ul lists are
     * walked recursively before the node is attached, so document order is kept at every level.
     */
    private void parseNodeLoop(XTreeNode parentNode, Node chapterNode) throws TransformerException {
        String basedir = getBasedir();
        IEngineService htmlrender = getHtmlrender();

        NodeList liTagNodeList = XPathAPI.selectNodeList(chapterNode, "li");
        for (int i = 0; i < liTagNodeList.getLength(); i++) {
            XTreeNode node = new XTreeNode();
            Node liTagNode = liTagNodeList.item(i);
            Node aTagNode = XPathAPI.selectSingleNode(liTagNode, "p/a");
            if (aTagNode != null) {
                Node urlNode = XPathAPI.selectSingleNode(aTagNode, "@href");

                // An anchor without href gets an empty path, and the check below leaves its action
                // unset.
                String url = "";
                if (urlNode != null) {
                    url = urlNode.getNodeValue();
                }
                // The anchor must contain a direct text node; otherwise selectSingleNode returns
                // null, and the NullPointerException ends the whole build in buildSiteMapTree's
                // catch.
                String name = XPathAPI.selectSingleNode(aTagNode, "text()").getNodeValue();
                node.setName(name.trim());
                node.setPath(url);
                node.setTarget("help_main");
                if (url != null && url.length() > 0) {
                    node.setAction(htmlrender.getLink(false,
                            new Object[]{basedir + "/online-help/" + url, "UTF-8"}).getURL());
                }
            } else {

                Node textNode = XPathAPI.selectSingleNode(liTagNode, "p");
                textNode = XPathAPI.selectSingleNode(textNode, "text()");
                node.setName(textNode.getNodeValue().trim());
                node.setTarget("help_main");
                node.setPath("index.html");

                node.setAction(htmlrender.getLink(false,
                        new Object[]{"onlinehelp.html", "UTF-8"}).getURL());
            }

            // Each nested list adds one level to the tree, so recursion depth follows the nesting
            // of the help's contents.
            NodeList children = XPathAPI.selectNodeList(liTagNode, "div/ul");
            for (int j = 0; j < children.getLength(); j++) {
                Node child = children.item(j);
                parseNodeLoop(node, child);
            }

            parentNode.addChild(node);
        }
    }

    @InjectObject("engine-service:htmlrender")
    public abstract IEngineService getHtmlrender();
}

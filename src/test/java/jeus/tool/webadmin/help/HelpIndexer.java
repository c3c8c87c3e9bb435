package jeus.tool.webadmin.help;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.lucene.analysis.kr.KoreanAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.FSDirectory;

/**
 * Builds the search index of the online help of a language, as page/OnlineHelp/HelpPage reads it:
 * help/<lang>/index beside help/<lang>/online-help, one document per page with the fields name
 * (the file name), title and contents (the text of the body), analyzed as HelpPage analyzes the
 * query. Run after changing the help: java -cp <test classpath> jeus.tool.webadmin.help.HelpIndexer
 * src/main/webapp/help/en
 */
public class HelpIndexer {
	private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);
	private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>", Pattern.DOTALL);

	public static void main(String[] args) throws Exception {
		File base = new File(args[0]);
		File[] pages = new File(base, "online-help").listFiles();
		Arrays.sort(pages);
		IndexWriter writer = new IndexWriter(FSDirectory.getDirectory(new File(base, "index")), new KoreanAnalyzer(), true,
				IndexWriter.MaxFieldLength.UNLIMITED);
		for (File page : pages) {
			String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
			Matcher title = TITLE.matcher(html);
			Matcher body = BODY.matcher(html);
			String text = (body.find() ? body.group(1) : html).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
			Document document = new Document();
			document.add(new Field("name", page.getName(), Field.Store.YES, Field.Index.NOT_ANALYZED));
			document.add(new Field("title", title.find() ? title.group(1).trim() : "", Field.Store.YES, Field.Index.ANALYZED));
			document.add(new Field("contents", text, Field.Store.YES, Field.Index.ANALYZED));
			writer.addDocument(document);
		}
		writer.optimize();
		writer.close();
	}
}

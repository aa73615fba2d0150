/*
 * Streams one XML file through a SAX parser, counting each start tag by its qualified name in
 * first-seen order, and prints the counts only once the whole file has parsed; on a failure the
 * exception is printed and partial counts are dropped.
 */
package viewer.utility;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

//==============================
// !TestSax
// SAXでのXML（JPGIS）読み込みの試験
// 要素名ごとの出現数を表示する
//==============================
public class TestSax {

	public void callSax(String pathFileName) {
		// final so the anonymous handler can add to it; startElement is called for every element,
		// the root included.
		final Map<String, Integer> count = new LinkedHashMap<String, Integer>();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new File(pathFileName), new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					Integer n = count.get(qName);
					count.put(qName, n == null ? 1 : n + 1);
				}
			});
		} catch (Exception e) {
			System.out.println("TestSax: callSax() e=" + e.toString());
			return;
		}
		System.out.println("TestSax: callSax() " + pathFileName);
		for (Map.Entry<String, Integer> entry : count.entrySet()) {
			System.out.println("TestSax: callSax() " + entry.getKey() + "=" + entry.getValue());
		}
	}
}

/*
 * Parses one XML file into a DOM tree and prints the root element name, then each element name
 * with its count, in the order names first appear; any read or parse failure prints the exception
 * and returns.
 */
package viewer.utility;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

//==============================
// !TestDom
// DOMでのXML（JPGIS）読み込みの試験
// ルート要素名と、要素名ごとの出現数を表示する
//==============================
public class TestDom {

	public void callDom(String pathFileName) {
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(pathFileName));
		} catch (Exception e) {
			System.out.println("TestDom: callDom() e=" + e.toString());
			return;
		}
		System.out.println("TestDom: callDom() " + pathFileName);
		System.out.println("TestDom: callDom() root=" + doc.getDocumentElement().getTagName());
		Map<String, Integer> count = new LinkedHashMap<String, Integer>();
		// "*" matches every element in document order, the root included, so <a><b/><b/></a>
		// prints a=1 then b=2.
		NodeList list = doc.getElementsByTagName("*");
		for (int i = 0; i < list.getLength(); i++) {
			String name = list.item(i).getNodeName();
			Integer n = count.get(name);
			count.put(name, n == null ? 1 : n + 1);
		}
		for (Map.Entry<String, Integer> entry : count.entrySet()) {
			System.out.println("TestDom: callDom() " + entry.getKey() + "=" + entry.getValue());
		}
	}
}

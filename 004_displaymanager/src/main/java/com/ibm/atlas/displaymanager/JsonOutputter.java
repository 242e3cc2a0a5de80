/*
 * Serialises a JDOM tree to JSON by recursive descent. output wraps the root's name and its
 * rendering in an outer object. element emits the attributes, then the trimmed text under "text",
 * then the children grouped by name into arrays, and string escapes each key and value. comma
 * carries a first-member flag through these phases, so commas fall only between members.
 */
package com.ibm.atlas.displaymanager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Writes a JDOM document as JSON (UTF-8): {"root": {...}}. An element becomes an object of its
 * attributes (strings), its text (as "text", when not blank) and its children, grouped by name into
 * arrays in document order; an element with nothing but text becomes that string.
 */
public class JsonOutputter {

	public void output(Document document, OutputStream out) throws IOException {
		// The writer is flushed but never closed, so the caller's stream stays open.
		Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		Element root = document.getRootElement();
		w.write('{');
		string(w, root.getName());
		w.write(':');
		element(w, root);
		w.write('}');
		w.flush();
	}

	private void element(Writer w, Element e) throws IOException {
		List attributes = e.getAttributes();
		List children = e.getChildren();
		// Trimmed, so whitespace left by pretty-printed XML never becomes a "text" member.
		String text = e.getTextTrim();
		// A leaf with no attributes and no children collapses to a plain string, which is "" when
		// it has no text.
		if (attributes.isEmpty() && children.isEmpty()) {
			string(w, text);
			return;
		}
		w.write('{');
		boolean first = true;
		for (Iterator it = attributes.iterator(); it.hasNext();) {
			Attribute a = (Attribute) it.next();
			first = comma(w, first);
			string(w, a.getName());
			w.write(':');
			string(w, a.getValue());
		}
		if (text.length() > 0) {
			first = comma(w, first);
			string(w, "text");
			w.write(':');
			string(w, text);
		}
		// LinkedHashMap keeps the groups in the order of each name's first child; for example,
		// children a, b, a give "a":[a1,a2],"b":[b1], so the interleaving is lost.
		Map<String, List<Element>> groups = new LinkedHashMap<String, List<Element>>();
		for (Iterator it = children.iterator(); it.hasNext();) {
			Element child = (Element) it.next();
			List<Element> group = groups.get(child.getName());
			if (group == null) {
				group = new ArrayList<Element>();
				groups.put(child.getName(), group);
			}
			group.add(child);
		}
		for (Map.Entry<String, List<Element>> group : groups.entrySet()) {
			first = comma(w, first);
			string(w, group.getKey());
			w.write(":[");
			for (int i = 0; i < group.getValue().size(); i++) {
				if (i > 0) {
					w.write(',');
				}
				element(w, group.getValue().get(i));
			}
			w.write(']');
		}
		w.write('}');
	}

	/**
	 * Writes a separator unless this is the first member, and always returns false, so callers
	 * assign the result back to their flag.
	 */
	private static boolean comma(Writer w, boolean first) throws IOException {
		if (!first) {
			w.write(',');
		}
		return false;
	}

	private static void string(Writer w, String s) throws IOException {
		w.write('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				w.write('\\');
				w.write(c);
			} else if (c < 0x20) {
				w.write(String.format("\\u%04x", Integer.valueOf(c)));
			} else {
				w.write(c);
			}
		}
		w.write('"');
	}
}

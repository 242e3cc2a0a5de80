/*
 * Builds EMF packages at run time from one-line class lines of the form Name/xmlName:Super
 * followed by features, where a=String or a=double is an attribute, r>T a single containment, r*T
 * a many-valued one and ~ mixed text content. Objects come from a factory that instantiates the
 * nested Impl class of the interface named like the EClass. Load and save walk the features
 * recursively, matching element and attribute names to feature names, so build must have filled
 * the package before create, load or save can find its classes.
 */
package stubs.oht;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Stand-in machinery for the OpenHealthTools models (not served): builds their EMF packages from
 * one-line class descriptions at run time, gives the typed interfaces their values, and reads and
 * writes the objects as XML whose element and attribute names are the feature names.
 */
public final class Model {

	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private Model() {
	}

	/** Base of the objects: an EMF object whose values live in its (run-time built) class. */
	public static class Obj extends DynamicEObjectImpl {
	}

	/** Creates the typed object of a class: the nested Impl of the interface named like it. */
	static class Factory extends EFactoryImpl {
		private final String javaPackage;

		Factory(String javaPackage) {
			this.javaPackage = javaPackage;
		}

		@Override
		public EObject create(EClass eClass) {
			try {
				Obj o = (Obj) Class.forName(javaPackage + "." + eClass.getName() + "$Impl").getDeclaredConstructor().newInstance();
				o.eSetClass(eClass);
				return o;
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(eClass.getName(), e);
			}
		}
	}

	/** Fills the package from its class lines (see CDAR2Package) and registers it. */
	public static <P extends EPackageImpl> P build(P p, String name, String nsURI, String javaPackage, String[] classes) {
		p.setName(name);
		p.setNsPrefix(name);
		p.setNsURI(nsURI);
		p.setEFactoryInstance(new Factory(javaPackage));
		for (String line : classes) {
			String head = line.split(" ")[0].split(":")[0];
			EClass c = EcoreFactory.eINSTANCE.createEClass();
			c.setName(head.split("/")[0]);
			ExtendedMetaData.INSTANCE.setName(c, head.contains("/") ? head.split("/")[1] : c.getName());
			p.getEClassifiers().add(c);
		}
		for (String line : classes) {
			String[] parts = line.split(" ");
			EClass c = (EClass) p.getEClassifier(parts[0].split(":")[0].split("/")[0]);
			if (parts[0].contains(":")) {
				c.getESuperTypes().add((EClass) p.getEClassifier(parts[0].split(":")[1]));
			}
			for (int i = 1; i < parts.length; i++) {
				String f = parts[i];
				if (f.equals("~")) {
					EAttribute mixed = attribute(c, "mixed", EcorePackage.Literals.EFEATURE_MAP_ENTRY);
					mixed.setUpperBound(-1);
					ExtendedMetaData.INSTANCE.setFeatureKind(mixed, ExtendedMetaData.ELEMENT_WILDCARD_FEATURE);
					ExtendedMetaData.INSTANCE.setName(mixed, ":mixed");
					ExtendedMetaData.INSTANCE.setContentKind(c, ExtendedMetaData.MIXED_CONTENT);
				} else if (f.contains("=")) {
					String t = f.split("=")[1];
					attribute(c, f.split("=")[0], t.equals("String") ? EcorePackage.Literals.ESTRING
							: t.equals("double") ? EcorePackage.Literals.EDOUBLE : EcorePackage.Literals.EJAVA_OBJECT);
				} else {
					String sep = f.contains(">") ? ">" : "*";
					EReference r = EcoreFactory.eINSTANCE.createEReference();
					r.setName(f.split("[>*]")[0]);
					r.setEType(p.getEClassifier(f.split("[>*]")[1]));
					r.setContainment(true);
					r.setUpperBound(sep.equals("*") ? -1 : 1);
					c.getEStructuralFeatures().add(r);
				}
			}
		}
		EPackage.Registry.INSTANCE.put(nsURI, p);
		return p;
	}

	private static EAttribute attribute(EClass c, String name, org.eclipse.emf.ecore.EDataType type) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(type);
		c.getEStructuralFeatures().add(a);
		return a;
	}

	public static Object get(EObject o, String feature) {
		return o.eGet(o.eClass().getEStructuralFeature(feature));
	}

	public static void set(EObject o, String feature, Object value) {
		o.eSet(o.eClass().getEStructuralFeature(feature), value);
	}

	public static EObject create(EPackage p, String eClass) {
		return p.getEFactoryInstance().create((EClass) p.getEClassifier(eClass));
	}

	/** Reads an XML document into the package's DocumentRoot and adds it to the resource. */
	public static void load(XMLResource resource, EPackage p, InputStream in) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Element e = dbf.newDocumentBuilder().parse(in).getDocumentElement();
		EObject root = create(p, "DocumentRoot");
		for (EStructuralFeature f : root.eClass().getEAllStructuralFeatures()) {
			if (f.getName().equalsIgnoreCase(e.getLocalName())) {
				root.eSet(f, read(p, e, ((EReference) f).getEReferenceType()));
			}
		}
		resource.getContents().add(root);
	}

	private static EObject read(EPackage p, Element e, EClass declared) {
		String xsiType = e.getAttributeNS(XSI, "type");
		EClass c = declared;
		for (Object o : p.getEClassifiers()) {
			if (xsiType.length() > 0 && ExtendedMetaData.INSTANCE.getName((EClass) o).equals(xsiType.substring(xsiType.indexOf(':') + 1))) {
				c = (EClass) o;
			}
		}
		EObject obj = p.getEFactoryInstance().create(c);
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr) attrs.item(i);
			EStructuralFeature f = c.getEStructuralFeature(a.getLocalName() != null ? a.getLocalName() : a.getName());
			if (f instanceof EAttribute && !XSI.equals(a.getNamespaceURI())) {
				// Only double attributes are converted from the attribute text; every other
				// attribute, EJAVA_OBJECT ones included, gets the raw String, where EMF's own XML
				// loading converts values through the data type's factory.
				obj.eSet(f, f.getEType() == EcorePackage.Literals.EDOUBLE ? Double.valueOf(a.getValue()) : a.getValue());
			}
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			EStructuralFeature f = c.getEStructuralFeature(n.getLocalName() != null ? n.getLocalName() : "mixed");
			if (n instanceof Element && f instanceof EReference) {
				EObject child = read(p, (Element) n, ((EReference) f).getEReferenceType());
				if (f.isMany()) {
					((EList<EObject>) obj.eGet(f)).add(child);
				} else {
					obj.eSet(f, child);
				}
			} else if (n.getNodeType() == Node.TEXT_NODE && f != null && n.getTextContent().trim().length() > 0) {
				FeatureMapUtil.addText((FeatureMap) obj.eGet(f), n.getTextContent().trim());
			}
		}
		return obj;
	}

	/** Writes the DocumentRoot's element, named like its feature, with an XML declaration when asked. */
	public static void save(EObject root, OutputStream out, Map<?, ?> options, String nsURI) throws Exception {
		StringBuilder s = new StringBuilder();
		// Of the save options only OPTION_DECLARE_XML is read; others such as
		// XMLResource.OPTION_ENCODING have no effect, and the bytes are always UTF-8.
		if (options != null && Boolean.TRUE.equals(options.get(XMLResource.OPTION_DECLARE_XML))) {
			s.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		}
		for (EStructuralFeature f : root.eClass().getEAllStructuralFeatures()) {
			EObject doc = (EObject) root.eGet(f);
			if (doc != null) {
				write(s, doc, Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1), doc.eClass(),
						" xmlns=\"" + nsURI + "\" xmlns:xsi=\"" + XSI + "\"");
			}
		}
		out.write(s.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void write(StringBuilder s, EObject o, String element, EClass declared, String namespaces) {
		s.append('<').append(element).append(namespaces);
		if (o.eClass() != declared) {
			s.append(" xsi:type=\"").append(ExtendedMetaData.INSTANCE.getName(o.eClass())).append('"');
		}
		StringBuilder content = new StringBuilder();
		for (EStructuralFeature f : o.eClass().getEAllStructuralFeatures()) {
			Object v = o.eGet(f);
			if (f instanceof EReference) {
				for (Object child : f.isMany() ? (List<?>) v : java.util.Collections.singletonList(v)) {
					if (child != null) {
						write(content, (EObject) child, f.getName(), ((EReference) f).getEReferenceType(), "");
					}
				}
			} else if (v instanceof FeatureMap) {
				for (FeatureMap.Entry entry : (FeatureMap) v) {
					if (FeatureMapUtil.isText(entry)) {
						content.append(escape(String.valueOf(entry.getValue())));
					}
				}
			} else if (o.eIsSet(f)) {
				s.append(' ').append(f.getName()).append("=\"").append(escape(String.valueOf(v))).append('"');
			}
		}
		if (content.length() == 0) {
			s.append("/>");
		} else {
			s.append('>').append(content).append("</").append(element).append('>');
		}
	}

	public static String escape(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

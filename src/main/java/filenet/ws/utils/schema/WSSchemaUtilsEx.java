package filenet.ws.utils.schema;

import filenet.vw.api.VWException;
import filenet.vw.base.StringUtils;
import filenet.ws.utils.WSSchemaValidatorResult;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.xerces.impl.xs.XMLSchemaLoader;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.grammars.Grammar;
import org.apache.xerces.xni.grammars.XSGrammar;
import org.apache.xerces.xni.parser.XMLEntityResolver;
import org.apache.xerces.xni.parser.XMLErrorHandler;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParseException;
import org.apache.xerces.xs.StringList;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSTypeDefinition;
import org.apache.xerces.xs.XSAttributeUse;

/**
 * A schema set loaded on Xerces' schema model: a main schema (its text, at a URL) with the schemas
 * it imports or includes. With a loader, each schema location is resolved against the URL of the
 * schema that names it, known under the loader's name for that URL (NormalizePath) and fetched
 * through the loader (GetSchema); without one, Xerces reads it from its URL. Load errors are kept
 * for validate(). Templates: a sample instance of a global element (the element's namespace
 * bound to the given schema name as its prefix, other namespaces to ns1, ns2 ...; each element and
 * attribute once, the first branch of a choice, a sample value of each simple type), and that
 * instance as a string literal of the workflow expression language.
 */
public class WSSchemaUtilsEx
{
	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

	private final String m_mainSchema;
	private final String m_mainURL;
	private final ISchemaLoader m_loader;
	private boolean m_fromServer;
	private XSModel m_model = null;
	private final List<String> m_errors = new ArrayList<String>();
	private boolean m_valid = true;

	/**
	 * The schema at a URL; the flag and the server helper are not used: Xerces reads its imports.
	 */
	public WSSchemaUtilsEx(String schemaURL, String notUsed, boolean flag, IPEServerHelper serverHelper) throws VWException
	{
		m_loader = null;
		m_mainURL = schemaURL;
		try (InputStream in = new URL(schemaURL).openStream())
		{
			m_mainSchema = new String(in.readAllBytes(), StringUtils.CHARSET_UTF8);
		}
		catch (Exception e)
		{
			throw new VWException("filenet.ws.utils.schema.WSSchemaUtilsEx.ReadFailure", "The schema {0} cannot be read: {1}", schemaURL, e.toString());
		}
		load();
	}

	/**
	 * The schema text at the base URL (without one, the loader stores it for a URL; the schema then
	 * does not come from the server); its imports come through the loader. The flag and the server
	 * helper are not used.
	 */
	public WSSchemaUtilsEx(String schemaText, String baseURL, ISchemaLoader loader, boolean flag, IPEServerHelper serverHelper) throws VWException
	{
		m_loader = loader;
		m_mainSchema = schemaText;
		m_fromServer = (baseURL != null);
		m_mainURL = (baseURL != null ? baseURL : loader.StoreSchema(schemaText).toString());
		load();
	}

	public void setFromServer(boolean fromServer)
	{
		m_fromServer = fromServer;
	}

	public String getMainSchema()
	{
		return m_mainSchema;
	}

	/** The errors of loading the schema set, the main schema named as the loader knows it. */
	public WSSchemaValidatorResult validate()
	{
		WSSchemaValidatorResult r = new WSSchemaValidatorResult(new String[] { m_fromServer ? name(m_mainURL) : "(schema text)" }, null);
		r.setValid(m_valid);
		for (String e : m_errors)
			r.addError(e);
		return r;
	}

	/** The names of the global elements, sorted. */
	public String[] getSchemaElements()
	{
		TreeSet<String> names = new TreeSet<String>();
		for (XSElementDeclaration e : elements())
			names.add(e.getName());
		return names.toArray(new String[names.size()]);
	}

	/** The target namespaces of the schema set ("" for none), sorted. */
	public String[] getSchemas()
	{
		TreeSet<String> namespaces = new TreeSet<String>();
		StringList list = (m_model == null ? null : m_model.getNamespaces());
		for (int i = 0; list != null && i < list.getLength(); i++)
			if (!XSD_NS.equals(list.item(i)))
				namespaces.add(list.item(i) == null ? "" : list.item(i));
		return namespaces.toArray(new String[namespaces.size()]);
	}

	/** A sample instance of the global element of that name, or null when there is none. */
	public String getXMLTemplate(String schemaName, String element)
	{
		for (XSElementDeclaration e : elements())
			if (e.getName().equals(element))
				return template(schemaName, e);
		return null;
	}

	/**
	 * The sample instance of the global element of that name in the namespace as a string literal
	 * of the expression language (a quote doubled inside), or null when there is no such element.
	 */
	public String getExpressionTemplate(String schemaName, String schemaNs, String element)
	{
		for (XSElementDeclaration e : elements())
			if (e.getName().equals(element) && schemaNs != null && schemaNs.equals(e.getNamespace() == null ? "" : e.getNamespace()))
				return "\"" + template(schemaName, e).replace("\"", "\"\"") + "\"";
		return null;
	}

	private void load()
	{
		XMLSchemaLoader xl = new XMLSchemaLoader();
		xl.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
		xl.setFeature("http://apache.org/xml/features/honour-all-schemaLocations", true);
		xl.setErrorHandler(new XMLErrorHandler()
		{
			public void warning(String domain, String key, XMLParseException e)
			{
				m_errors.add(message("[Warning]", e));
			}

			public void error(String domain, String key, XMLParseException e)
			{
				m_valid = false;
				m_errors.add(message("[Error]", e));
			}

			public void fatalError(String domain, String key, XMLParseException e)
			{
				error(domain, key, e);
				throw e;
			}
		});
		xl.setEntityResolver(new XMLEntityResolver()
		{
			public XMLInputSource resolveEntity(XMLResourceIdentifier id)
			{
				String location = id.getLiteralSystemId();
				if (m_loader == null || location == null || URI.create(location).isAbsolute())
					return null;
				String base = id.getBaseSystemId();
				try
				{
					String url = (base == null ? location : new URL(new URL(base), location).toString());
					return new XMLInputSource(id.getPublicId(), m_loader.GetSchema(base, m_loader.NormalizePath(url, location)).toString(), base);
				}
				catch (Exception e)
				{
					m_valid = false;
					m_errors.add("[Error] " + location + ": " + e.getMessage());
					return null;
				}
			}
		});
		try
		{
			Grammar g = xl.loadGrammar(new XMLInputSource(null, m_mainURL, null, new StringReader(m_mainSchema), null));
			m_model = ((XSGrammar) g).toXSModel();
		}
		catch (Exception e)
		{
			if (!(e instanceof XNIException))
				m_errors.add("[Error] " + name(m_mainURL) + ": " + e);
			m_valid = false;
		}
	}

	private String message(String kind, XMLParseException e)
	{
		return kind + " " + name(e.getExpandedSystemId()) + ": " + e.getLineNumber() + ", " + e.getColumnNumber() + ", " + e.getMessage();
	}

	private String name(String url)
	{
		return (m_loader == null || url == null ? url : m_loader.NormalizePath(url, url));
	}

	private List<XSElementDeclaration> elements()
	{
		List<XSElementDeclaration> found = new ArrayList<XSElementDeclaration>();
		XSNamedMap map = (m_model == null ? null : m_model.getComponents(XSConstants.ELEMENT_DECLARATION));
		for (int i = 0; map != null && i < map.getLength(); i++)
			found.add((XSElementDeclaration) map.item(i));
		return found;
	}

	private static String template(String prefix, XSElementDeclaration e)
	{
		Map<String, String> prefixes = new LinkedHashMap<String, String>();
		if (e.getNamespace() != null)
			prefixes.put(e.getNamespace(), prefix);
		StringBuilder body = new StringBuilder();
		element(e, body, prefixes, new ArrayList<XSElementDeclaration>());
		StringBuilder ns = new StringBuilder();
		for (Map.Entry<String, String> p : prefixes.entrySet())
			ns.append(" xmlns:").append(p.getValue()).append("=\"").append(p.getKey()).append('"');
		int end = body.indexOf(">");
		return body.insert(body.charAt(end - 1) == '/' ? end - 1 : end, ns).toString();
	}

	private static String qname(String namespace, String name, Map<String, String> prefixes)
	{
		if (namespace == null)
			return name;
		String p = prefixes.get(namespace);
		if (p == null)
			prefixes.put(namespace, p = "ns" + prefixes.size());
		return p + ":" + name;
	}

	/** The element once; an element met again inside its own content is left empty. */
	private static void element(XSElementDeclaration e, StringBuilder out, Map<String, String> prefixes, List<XSElementDeclaration> open)
	{
		String name = qname(e.getNamespace(), e.getName(), prefixes);
		out.append('<').append(name);
		XSTypeDefinition t = e.getTypeDefinition();
		if (t.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE)
		{
			out.append('>').append(sample((XSSimpleTypeDefinition) t)).append("</").append(name).append('>');
			return;
		}
		XSComplexTypeDefinition ct = (XSComplexTypeDefinition) t;
		XSObjectList attributes = ct.getAttributeUses();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			XSAttributeUse a = (XSAttributeUse) attributes.item(i);
			out.append(' ').append(qname(a.getAttrDeclaration().getNamespace(), a.getAttrDeclaration().getName(), prefixes)).append("=\"")
				.append(sample(a.getAttrDeclaration().getTypeDefinition())).append('"');
		}
		if (ct.getContentType() == XSComplexTypeDefinition.CONTENTTYPE_EMPTY || open.contains(e))
		{
			out.append("/>");
			return;
		}
		out.append('>');
		if (ct.getContentType() == XSComplexTypeDefinition.CONTENTTYPE_SIMPLE)
			out.append(sample(ct.getSimpleType()));
		else
		{
			open.add(e);
			particle(ct.getParticle(), out, prefixes, open);
			open.remove(e);
		}
		out.append("</").append(name).append('>');
	}

	private static void particle(XSParticle p, StringBuilder out, Map<String, String> prefixes, List<XSElementDeclaration> open)
	{
		if (p == null || (p.getMaxOccurs() == 0 && !p.getMaxOccursUnbounded()))
			return;
		if (p.getTerm() instanceof XSElementDeclaration)
			element((XSElementDeclaration) p.getTerm(), out, prefixes, open);
		else if (p.getTerm() instanceof XSModelGroup)
		{
			XSModelGroup g = (XSModelGroup) p.getTerm();
			XSObjectList particles = g.getParticles();
			for (int i = 0; i < particles.getLength() && (i == 0 || g.getCompositor() != XSModelGroup.COMPOSITOR_CHOICE); i++)
				particle((XSParticle) particles.item(i), out, prefixes, open);
		}
	}

	/** The first value of an enumeration, else a value of the built-in type. */
	private static String sample(XSSimpleTypeDefinition t)
	{
		if (t.getLexicalEnumeration() != null && t.getLexicalEnumeration().getLength() > 0)
			return t.getLexicalEnumeration().item(0);
		if (t.getVariety() == XSSimpleTypeDefinition.VARIETY_LIST)
			return sample(t.getItemType());
		if (t.getVariety() == XSSimpleTypeDefinition.VARIETY_UNION && t.getMemberTypes().getLength() > 0)
			return sample((XSSimpleTypeDefinition) t.getMemberTypes().item(0));
		switch (t.getBuiltInKind())
		{
		case XSConstants.BOOLEAN_DT:
			return "false";
		case XSConstants.DECIMAL_DT:
		case XSConstants.FLOAT_DT:
		case XSConstants.DOUBLE_DT:
			return "1.0";
		case XSConstants.DATETIME_DT:
			return "2000-01-01T00:00:00";
		case XSConstants.DATE_DT:
			return "2000-01-01";
		case XSConstants.TIME_DT:
			return "00:00:00";
		case XSConstants.INTEGER_DT:
		case XSConstants.INT_DT:
		case XSConstants.LONG_DT:
		case XSConstants.SHORT_DT:
		case XSConstants.BYTE_DT:
		case XSConstants.NONNEGATIVEINTEGER_DT:
		case XSConstants.POSITIVEINTEGER_DT:
		case XSConstants.UNSIGNEDINT_DT:
		case XSConstants.UNSIGNEDLONG_DT:
		case XSConstants.UNSIGNEDSHORT_DT:
		case XSConstants.UNSIGNEDBYTE_DT:
			return "1";
		default:
			return "string";
		}
	}
}

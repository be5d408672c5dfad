/*
 * Wraps one WSDL element together with a list of child wrappers, forming a tree that can be
 * queried by QName for extensibility elements and extension attributes, either on one node or
 * recursively through its children. Extension elements and attributes are read from the element
 * into maps on first use and served from those caches afterwards, so extensions added to the
 * element later are not seen by the cache-based lookups. Deep queries walk the tree depth-first,
 * putting this node's results before each child's in list order. Equality and hash code depend
 * only on the wrapped element.
 */
package com.ixroza.wsdl.impl;

import com.digev.fw.log.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.WSDLElement;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class WSDLExtensibleInfo {
    private static Log log = Log.getLog(WSDLExtensibleInfo.class);

    private WSDLElement element;
    /**
     * Child wrappers in insertion order; always a mutable ArrayList, because a bare Arrays.asList
     * view is fixed-size and would make addChild and removeChild fail.
     */
    private List children;
    /**
     * Lazily built map from extension element type to the list of elements of that type, kept in
     * the element's own order; null until first requested.
     */
    private Map elementExtensions;
    /**
     * Lazily built map from extension attribute QName to its value; null until first requested.
     */
    private Map attributeExtensions;

    public WSDLExtensibleInfo(WSDLElement element) {
        this(element, null);
    }

    public WSDLExtensibleInfo(WSDLElement element, WSDLExtensibleInfo[] children) {
        this.element = element;
        if (children != null) {
            this.children = new ArrayList(Arrays.asList(children));
        } else {
            this.children = new ArrayList();
        }
    }

    /**
     * Synchronized so two threads cannot build the cache at once. The cache groups by element
     * type: extensions typed A, B, A become {A: [first, third], B: [second]}.
     */
    protected synchronized Map getElementExtensions() {
        if (elementExtensions == null) {
            elementExtensions = new HashMap();

            List elements = element.getExtensibilityElements();
            for (int i = 0; i < elements.size(); i++) {
                ExtensibilityElement extension = (ExtensibilityElement) elements.get(i);

                List extensions = (List) elementExtensions.get(extension.getElementType());
                if (extensions == null) {
                    extensions = new ArrayList();
                    elementExtensions.put(extension.getElementType(), extensions);
                }
                extensions.add(extension);
            }
        }
        return elementExtensions;
    }

    protected synchronized Map getAttributeExtensions() {
        if (attributeExtensions == null) {
            // Entries are copied into a new map, so removals through removeAttributeExtension
            // change only this cache and not the element's own attribute map.
            attributeExtensions = new HashMap();
            Map attributes = element.getExtensionAttributes();

            Iterator it = attributes.keySet().iterator();
            while (it.hasNext()) {
                QName qname = (QName) it.next();
                attributeExtensions.put(qname, attributes.get(qname));
            }
        }
        return attributeExtensions;
    }

    /**
     * Returns the cached list itself, or null when no extension has that type; callers that modify
     * it change the cache.
     */
    protected List getElementExtensions(QName extension) {
        Map extensions = getElementExtensions();
        return (List) extensions.get(extension);
    }

    /**
     * Drops the whole group for that type from the cache and returns it, or null if there was
     * none.
     */
    protected List removeElementExtensions(QName extension) {
        Map extensions = getElementExtensions();
        return (List) extensions.remove(extension);
    }

    protected Object getAttributeExtension(QName extension) {
        Map extensions = getAttributeExtensions();
        return extensions.get(extension);
    }

    protected Object removeAttributeExtension(QName extension) {
        Map extensions = getAttributeExtensions();
        return extensions.remove(extension);
    }

    public WSDLElement getWSDLElement() {
        return element;
    }

    public WSDLExtensibleInfo[] getChildren() {
        // Returns a new array each call, so changing it does not alter the children list.
        return (WSDLExtensibleInfo[]) children.toArray(new WSDLExtensibleInfo[children.size()]);
    }

    public void addChild(WSDLExtensibleInfo child) {
        children.add(child);
    }

    /**
     * Each item must be a WSDLElement or the cast throws; every new wrapper starts with no
     * children.
     */
    public void addChildElements(Collection elements) {
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            WSDLElement element = (WSDLElement) it.next();
            addChild(new WSDLExtensibleInfo(element));
        }
    }

    /**
     * Matches through equals, so any wrapper over an equal element is removed; only the first
     * match goes.
     */
    public boolean removeChild(WSDLExtensibleInfo child) {
        return children.remove(child);
    }

    /**
     * Returns null, not an empty array, when neither this node nor any searched child has a match.
     * With one match here and one in each of two children, a deep call gives three elements, this
     * node's first.
     */
    public ExtensibilityElement[] getElement(QName extension, boolean deep) {
        List result = getElementExtensions(extension);
        // work on a copy so the cached extension list is not modified
        if (result != null) {
            // The copy matters because addAll below would otherwise append child results into the
            // cached list.
            result = new ArrayList(result);
        }

        if (deep && children.size() > 0) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                WSDLExtensibleInfo child = (WSDLExtensibleInfo) it.next();
                ExtensibilityElement[] childElements = child.getElement(extension, deep);
                if (childElements != null && childElements.length > 0) {
                    if (result == null) {
                        result = new ArrayList();
                    }
                    result.addAll(Arrays.asList(childElements));
                }
            }
        }

        if (result == null) {
            return null;
        } else {
            return (ExtensibilityElement[]) result.toArray(new ExtensibilityElement[result.size()]);
        }
    }

    /**
     * Only this node is searched; returns the first match in the element's order, or null.
     */
    public ExtensibilityElement getElement(QName extension) {
        ExtensibilityElement[] results = getElement(extension, false);
        if (results != null && results.length > 0) {
            return results[0];
        } else {
            return null;
        }
    }

    public ExtensibilityElement[] getElements(QName extension) {
        return getElement(extension, false);
    }

    /**
     * Removes matches from both the cache and the underlying element; a later lookup of that type
     * returns null because the cache group is gone rather than rebuilt.
     */
    public ExtensibilityElement[] removeElement(QName extension, boolean deep) {
        List result = removeElementExtensions(extension);
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                element.removeExtensibilityElement((ExtensibilityElement) result.get(i));
            }
        }
        if (deep && children.size() > 0) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                WSDLExtensibleInfo child = (WSDLExtensibleInfo) it.next();
                ExtensibilityElement[] childElements = child.removeElement(extension, deep);
                if (childElements != null && childElements.length > 0) {
                    if (result == null) {
                        result = new ArrayList();
                    }
                    result.addAll(Arrays.asList(childElements));
                }
            }
        }

        if (result == null) {
            return null;
        } else {
            return (ExtensibilityElement[]) result.toArray(new ExtensibilityElement[result.size()]);
        }
    }

    public ExtensibilityElement[] removeElement(QName extension) {
        return removeElement(extension, false);
    }

    /**
     * Only unknown extension elements contribute values; the result is never null, and is empty
     * when nothing matches.
     */
    public String[] getElementValues(QName extension, boolean deep) {
        List result = new ArrayList();

        ExtensibilityElement[] elements = getElement(extension, deep);
        for (int i = 0; elements != null && i < elements.length; i++) {
            if (elements[i] instanceof UnknownExtensibilityElement) {
                Element el = ((UnknownExtensibilityElement) elements[i]).getElement();
                if (el != null) {
                    if (el.getFirstChild() != null) {
                        // Takes the first child's node value: for text content this is the text,
                        // while an element child yields null under DOM rules.
                        result.add(el.getFirstChild().getNodeValue());
                    } else {
                        // An empty extension element is logged and skipped, so the result can be
                        // shorter than the number of matches.
                        log.error(extension + " extension element has no value");
                    }
                }
            }
        }

        return (String[]) result.toArray(new String[result.size()]);
    }

    public String[] getElementValues(QName extension) {
        return getElementValues(extension, false);
    }

    /**
     * Always searches the whole subtree, whatever deep setting other queries use, and returns
     * every node holding at least one element of that type, this node first.
     */
    public WSDLExtensibleInfo[] getContainsElement(QName extension) {
        List result = new ArrayList();
        List extensions = getElementExtensions(extension);
        if (extensions != null && extensions.size() > 0) {
            result.add(this);
        }

        for (int i = 0; i < children.size(); i++) {
            result.addAll(Arrays.asList(((WSDLExtensibleInfo) children.get(i)).getContainsElement(extension)));
        }

        return (WSDLExtensibleInfo[]) result.toArray(new WSDLExtensibleInfo[result.size()]);
    }

    /**
     * A node counts only when the attribute is present with a non-null value; the search is always
     * recursive.
     */
    public WSDLExtensibleInfo[] getContainsAttribute(QName extension) {
        List result = new ArrayList();
        Object value = getAttributeExtension(extension);
        if (value != null) {
            result.add(this);
        }

        for (int i = 0; i < children.size(); i++) {
            result.addAll(Arrays.asList(((WSDLExtensibleInfo) children.get(i)).getContainsAttribute(extension)));
        }

        return (WSDLExtensibleInfo[]) result.toArray(new WSDLExtensibleInfo[result.size()]);
    }

    /**
     * Values are converted with toString; the result is never null, and missing attributes add
     * nothing.
     */
    public String[] getAttribute(QName extension, boolean deep) {
        List result = new ArrayList();
        String value = getAttribute(extension);
        if (value != null) {
            result.add(value);
        }

        if (deep && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                result.addAll(Arrays.asList(((WSDLExtensibleInfo) children.get(i)).getAttribute(extension, deep)));
            }
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * Returns null when the attribute is absent, otherwise the value's string form.
     */
    public String getAttribute(QName extension) {
        Object value = getAttributeExtension(extension);
        if (value != null) {
            return value.toString();
        } else {
            return null;
        }
    }

    /**
     * Reads the element directly rather than the cache, so it reflects the element's current
     * extensions; a type appears once per extension, duplicates included.
     */
    public List getElementTypes(boolean deep) {
        List result = new ArrayList();

        List extensions = element.getExtensibilityElements();
        for (int i = 0; i < extensions.size(); i++) {
            result.add(((ExtensibilityElement) extensions.get(i)).getElementType());
        }

        for (int i = 0; deep && i < children.size(); i++) {
            result.addAll(((WSDLExtensibleInfo) children.get(i)).getElementTypes(deep));
        }

        return result;
    }

    /**
     * Reads the element's attribute map directly; a null or empty map just contributes nothing
     * before children are visited.
     */
    public List getAttributeTypes(boolean deep) {
        List result = new ArrayList();
        Map extensions = element.getExtensionAttributes();

        if (extensions != null && extensions.size() > 0) {
            Iterator it = extensions.keySet().iterator();
            while (it.hasNext()) {
                result.add(it.next());
            }
        }

        for (int i = 0; deep && i < children.size(); i++) {
            result.addAll(((WSDLExtensibleInfo) children.get(i)).getAttributeTypes(deep));
        }

        return result;
    }

    /**
     * Children are ignored, so two wrappers over the same element are equal even with different
     * subtrees.
     */
    public boolean equals(Object obj) {
        return obj instanceof WSDLExtensibleInfo && element.equals(((WSDLExtensibleInfo) obj).element);
    }

    public int hashCode() {
        return element.hashCode();
    }
}

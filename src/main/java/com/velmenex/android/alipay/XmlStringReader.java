/*
 * Parses an XML string whose root holds content, sign and sign_type children into an Order. The
 * content text is itself an ampersand-separated list of key="value" pairs. The known keys among
 * them are copied into the matching Order setters after the quotes are stripped. Parse failures
 * are printed, and the partly or wholly empty Order is still returned.
 */
package com.velmenex.android.alipay;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlStringReader {

    private String xmlString;

    public XmlStringReader(String xmlString){
        this.xmlString = xmlString;
    }

    public Order read(){
        Order order = new Order();
        // Bare ampersands are not legal in XML text, so each one is escaped before parsing; the
        // parser turns them back into "&" in node values, which the split below relies on.
        xmlString = xmlString.replaceAll("&","&amp;");
        //创建一个DOM的工厂实例
        DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
        //禁止DOCTYPE和外部实体，解析器不支持该特性时忽略
        try {
            // With this feature on, a document that declares a DOCTYPE fails to parse and ends in
            // the catch below.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        factory.setExpandEntityReferences(false);
        //DocumentBuilder构建器，作用是从各种输入源进行XML文档的读取与分析，
        //而且最后把数据交给Document文档
        DocumentBuilder builder;
        //Document，是一个接口，不用new对象
        Document document;
        try {
            //实例化一个DocumentBuilder
            builder = factory.newDocumentBuilder();
            //用DocumentBuilder的parse()方法解析xml
            document = builder.parse(new InputSource(new StringReader(xmlString)));
            // 获取 Document 的根元素
            Element root=document.getDocumentElement();
            //获取所有子节点的列表 NodeList，其中处理 content、sign、sign_type
            NodeList reqdataList=root.getChildNodes();
            if (reqdataList != null) {
                for (int i = 0; i < reqdataList.getLength(); i++) {
                    // Whitespace text nodes between elements are also children here; they match
                    // none of the names and are skipped.
                    Node node = reqdataList.item(i);
                    // Each matched element must contain text, because an empty one has no first
                    // child and the resulting NullPointerException is not among the caught
                    // exceptions.
                    if (node.getNodeName().equals("content")) {
                        order.setContent(node.getFirstChild().getNodeValue());
                        String[] temp = node.getFirstChild().getNodeValue().split("&");
                        for(String s : temp){
                            String[] tempResult = s.split("=");
                            // Keys not listed are ignored; a value containing '=' still comes
                            // through whole, because only tempResult[0] is used and the substring
                            // works on the full segment.
                            switch (tempResult[0]) {
                                case "partner":
                                    // The substring skips the key, the '=' and the opening quote,
                                    // and drops the final character: for partner="abc" the key
                                    // length is 7, so substring(9, 12) yields abc.
                                    order.setPartner(s.substring(tempResult[0].length()+2, s.length()-1));
                                    break;
                                case "seller":
                                    order.setSeller(s.substring(tempResult[0].length()+2, s.length()-1));
                                    break;
                                case "out_trade_no":
                                    order.setOut_trade_no(s.substring(tempResult[0].length()+2, s.length()-1));
                                    break;
                                case "subject":
                                    order.setSubject(s.substring(tempResult[0].length()+2, s.length()-1));
                                    break;
                                case "body":
                                    order.setBody(s.substring(tempResult[0].length()+2, s.length()-1));
                                    break;
                                case "total_fee":
                                    order.setTotal_fee(s.substring(tempResult[0].length()+2, s.length()-1));
                                    break;
                                case "notify_url":
                                    order.setNotify_url(s.substring(tempResult[0].length()+2, s.length()-1));
                                    break;
                            }
                        }
                    } else if (node.getNodeName().equals("sign")) {
                        order.setSign(node.getFirstChild().getNodeValue());
                    } else if (node.getNodeName().equals("sign_type")) {
                        order.setSign_type(node.getFirstChild().getNodeValue());
                    }
                }
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }

        return order;
    }
}

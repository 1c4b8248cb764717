// Stand-in for the UnionPay payment plugin's screen: answers at once, unpaid (cancelled, no result) unless a test set it paid; paid gives respCode 0000 for the order's ids.
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;

import com.unionpay.upomp.lthj.util.PluginHelper;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class MainActivity extends Activity {
	private static final String PARAM_XML = "xml";
	private static final String[] ORDER_TAGS = { "application", "merchantId", "merchantOrderId", "merchantOrderTime", "merchantOrderAmt" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		byte[] order = getIntent().getByteArrayExtra(PARAM_XML);
		if (PluginHelper.isPaid() && order != null) {
			Intent result = new Intent();
			result.putExtra(PARAM_XML, paidResult(order).getBytes(StandardCharsets.UTF_8));
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** The result for a paid order: the order's ids, then respCode 0000. */
	private static String paidResult(byte[] order) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(order), "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				for (String tag : ORDER_TAGS) {
					if (tag.equalsIgnoreCase(parser.getName()))
						fields.put(tag, parser.nextText());
				}
			}
		} catch (Exception e) {
			// an order that isn't XML carries no ids
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp>");
		for (Map.Entry<String, String> field : fields.entrySet())
			xml.append('<').append(field.getKey()).append('>').append(escape(field.getValue())).append("</").append(field.getKey()).append('>');
		xml.append("<respCode>0000</respCode></upomp>");
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

/*
 * Contract between a request and its response pipeline: the target URL, files and body, a
 * handle/on pair for each of JSON, SOAP envelope and text results, and stage notifications.
 */
package General.net;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public interface Request2 {

    String getUrl();
    Map<String, File> getFiles();

    String getContent();

    void onJsonResult(JSONObject json);
    int handleJson(JSONObject json);

    void onXmlResult(org.ksoap2.serialization.SoapSerializationEnvelope xml);
    int handleXml(org.ksoap2.serialization.SoapSerializationEnvelope xml);

    void onTextResult(String result);
    int handleText(String result);

    void onStageChanged(int stage);

}

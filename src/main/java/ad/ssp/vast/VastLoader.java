package ad.ssp.vast;

import android.text.TextUtils;

import org.nexage.sourcekit.vast.model.VASTModel;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vast.model.AdDownloadResult;

/**
 * Loads one VAST tag: the VAST document itself, or the url it is served from.
 */
public class VastLoader {

    /**
     * Told the loaded ad, as the parsed model (onLoaded) and as the views' result (onVastLoaded).
     */
    public interface VastLoadListener {
        default void onLoaded(VASTModel result) {
        }

        default void onVastLoaded(AdDownloadResult result) {
        }
    }

    public static OkHttpClient client;

    /**
     * Blocking; null when the tag is empty, cannot be fetched or is no VAST document.
     */
    public static AdDownloadResult load(String vastTag) {
        if (TextUtils.isEmpty(vastTag)) {
            return null;
        }
        try {
            String xml = vastTag.trim();
            if (xml.startsWith("http://") || xml.startsWith("https://")) {
                if (client == null) {
                    client = new OkHttpClient();
                }
                try (Response response = client.newCall(new Request.Builder().url(xml).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        return null;
                    }
                    xml = response.body().string();
                }
            }
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = builder.parse(new InputSource(new StringReader(xml)));
            if (document.getElementsByTagName("VAST").getLength() == 0) {
                return null;
            }
            VASTModel model = new VASTModel(document);
            if (TextUtils.isEmpty(model.getPickedMediaFileURL())) {
                return null;
            }
            NodeList titles = document.getElementsByTagName("AdTitle");
            String title = titles.getLength() > 0 ? titles.item(0).getTextContent().trim() : null;
            return new AdDownloadResult(model, title);
        } catch (Exception e) {
            return null;
        }
    }
}

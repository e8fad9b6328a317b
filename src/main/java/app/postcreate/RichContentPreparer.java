/*
 * Prepares a RichContent for the rich editor as the source of an Observable. Image, GIF and video
 * URLs that are not network URLs are rewritten to the local-file prefix, with the original value
 * as a uri query parameter that LocalFileWebViewClient later reads. Videos without a cover get a
 * placeholder cover. The content is changed in place, emitted once, then completed.
 */
package app.postcreate;

import android.webkit.URLUtil;

import com.community.app.net.bean.RichGif;
import com.community.app.net.bean.RichImage;
import com.community.app.net.bean.RichVideo;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichGifContent;
import com.community.app.net.bean.rich.RichImageContent;
import com.community.app.net.bean.rich.RichVideoContent;

import app.util.UrlBuilder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RichContentPreparer implements ObservableOnSubscribe<RichContent> {

  public final RichContent content;

  public RichContentPreparer(RichContentLoader loader, RichContent content) {

    this.content = content;
  }

  @Override public void subscribe(ObservableEmitter<RichContent> emitter) throws Exception {
    if (content instanceof RichImageContent) {
      RichImage data = ((RichImageContent) content).getData();
      if (data != null && data.getOrigin() != null && !URLUtil.isNetworkUrl(data.getOrigin().getUrl())) {
        String local = UrlBuilder.buildUrl("https://localfile.example", "uri", data.getOrigin().getUrl());
        data.getOrigin().setUrl(local);
      }
    }

    if (content instanceof RichGifContent) {
      RichGif data = ((RichGifContent) content).getData();
      if (data != null && data.getUrl() != null && !URLUtil.isNetworkUrl(data.getUrl())) {
        data.setUrl(UrlBuilder.buildUrl("https://localfile.example", "uri", data.getUrl()));
      }
    }

    if (content instanceof RichVideoContent) {
      RichVideo data = ((RichVideoContent) content).getData();
      if (data != null && !URLUtil.isNetworkUrl(data.getUrl())) {
        data.setUrl(UrlBuilder.buildUrl("https://localfile.example", "uri", data.getUrl()));
      }

      // The placeholder cover holds a new ImageMeta as its origin, so a reader of the cover's
      // origin finds an object rather than null.
      if (data != null && data.getCover() == null) {
        RichImage cover = new RichImage();
        RichImage.ImageMeta meta = new RichImage.ImageMeta();

        cover.setOrigin(meta);
        data.setCover(cover);
      }
    }

    emitter.onNext(content);
    emitter.onComplete();
  }
}

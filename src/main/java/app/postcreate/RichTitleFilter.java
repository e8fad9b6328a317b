package app.postcreate;

import com.community.app.views.postcreate.CreatePostRichEditor;

import j.b.m_2;

public class RichTitleFilter extends CreatePostRichEditor.NativeCallback {

  public final m_2 filter;

  public RichTitleFilter(CreatePostRichEditor richEditor, m_2 filter) {
    richEditor.super();
    this.filter = filter;
  }

  @Override public boolean onError(String errorContents) {
    filter.a(errorContents);
    return true;
  }
}

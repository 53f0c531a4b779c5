package app.folders.loader;

import android.content.Context;

import app.folders.model.FolderItem;

import java.util.List;

/**
 * Loader whose result is a list of {@link FolderItem}s.
 */
public class FoldersLoader extends b.p.b.a_2<List<FolderItem>> {

  /**
   * Adds nothing beyond the base constructor and passes the context straight through.
   */
  public FoldersLoader(Context ctx) {
    super(ctx);
  }
}

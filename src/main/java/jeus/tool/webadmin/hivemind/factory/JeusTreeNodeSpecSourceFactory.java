/*
 * Tapestry state object factory that creates a JeusTreeNodeSpecSource and passes it the asset
 * source, thread locale and data squeezer injected through its three setters.
 */
package jeus.tool.webadmin.hivemind.factory;

import jeus.tool.webadmin.nimodel.JeusTreeNodeSpecSource;

import org.apache.hivemind.service.ThreadLocale;
import org.apache.tapestry.asset.AssetSource;
import org.apache.tapestry.engine.state.StateObjectFactory;
import org.apache.tapestry.services.DataSqueezer;

public class JeusTreeNodeSpecSourceFactory implements StateObjectFactory {
  private AssetSource _assetSource;

  private ThreadLocale _threadLocale;

  private DataSqueezer _dataSqueezer;

  /**
   * アセットソース設定
   * 
   * @param assetSource
   */
  public void setAssetSource(AssetSource assetSource) {
    _assetSource = assetSource;
  }

  /**
   * スレッドロケールを設定する
   * 
   * @param threadLocale
   */
  public void setThreadLocale(ThreadLocale threadLocale) {
    _threadLocale = threadLocale;
  }

  /**
   * Squeezerデー設定
   * 
   * @param squeezer
   */
  public void setDataSqueezer(DataSqueezer squeezer) {
    _dataSqueezer = squeezer;
  }

  /**
   * ジェクト作成ステートする
   * 
   * @see org.apache.tapestry.engine.state.StateObjectFactory#createStateObject()
   */
  public Object createStateObject() {
    // Each call builds a fresh source sharing the same injected services; any setter not called
    // before this point leaves that service null in the new source.
    JeusTreeNodeSpecSource treeNodeSpecSource = new JeusTreeNodeSpecSource();
    treeNodeSpecSource.setAssetSource(_assetSource);
    treeNodeSpecSource.setThreadLocale(_threadLocale);
    treeNodeSpecSource.setDataSqueezer(_dataSqueezer);
    return treeNodeSpecSource;
  }

}

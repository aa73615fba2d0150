/*
 * Shows a shape file analysis report dialog by passing the analysis mode, a fixed title and the
 * file path to the parent constructor, then making it visible.
 */
package viewer.dialog;

/** シェープファイルのヘッダ（状態）表示を行うクラス */
public class DialogShapeFileInfomationAnaLisys extends DialogAbstractShapeFileInfomation {
    // 引数有りのコンストラクタ
    public DialogShapeFileInfomationAnaLisys(String shpPathFile) {
        // 親クラスで、処理は行う
        super(DialogAbstractShapeFileInfomation.MODE_SHAPE_ANALISYS, "シェープファイル解析報告（DialogAbstractShapeFileInfomationを継承）", shpPathFile, false);
        this.setVisible(true);  //ダイアログを見えるようにする。
    }
}

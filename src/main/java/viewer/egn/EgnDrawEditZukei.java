/*
 * Draws the shape currently being edited by handing the Graphics2D to the editor held in
 * EdtEditorController's static state. Nothing is drawn when the edit mode is EDIT_MODE_NON, when
 * no zukei controller is set, or when no editor is returned.
 */
package viewer.egn;

import java.awt.Graphics2D;

import viewer.edt.EdtAbstractZukeiEditor;
import viewer.edt.EdtEditorController;

/**
 * 編集中図形物を描画する基本クラスです。
 *
 */
public class EgnDrawEditZukei
{

    /**
     * コンストラクタです。
     *
     */
    public EgnDrawEditZukei()
    {
    }

    /**
     * 編集中図形物を描画します。
     * @param g イメージのGraphics
     */
    public void drawEditZukei(Graphics2D g)
    {
        // EDIT_MODE_NON means no edit is in progress, so nothing is drawn.
        if( EdtEditorController.getEditMode()==EdtEditorController.EDIT_MODE_NON )
        {
            System.out.println("EgnDrawEditZukei:drawEditZukei() EdtEditorController.EDIT_MODE_NON return");
            return;
        }

        drawZukei(g);
    }

    private void drawZukei(Graphics2D g)
    {
        // The controller is checked before the editor is fetched; when it is absent the method
        // logs and returns.
        if( EdtEditorController.getZukeiController()==null )
        {
            System.out.println("EgnDrawEditZukei:drawZukei() getZukeiController() is null");
            return;
        }

        EdtAbstractZukeiEditor zukeiEditor = EdtEditorController.getZukeiEditor();

        if( zukeiEditor!=null )
        {
            zukeiEditor.drawZukei(g);
        }
    }

}

/*
 * Builds and maintains a JTree whose root holds two group nodes: one for the edit layers and one
 * for the background layers, both taken from EgnStaticDataBuffer. Each layer node carries a
 * TreeLazyTreeNode with the layer's list index and kind. Selecting an edit layer sets the layer
 * combo by name. A right-click opens either a drawing-attribute dialog for the layer's kind or a
 * list dialog for a group. After a layer dialog, the tree is rebuilt and the selection is restored
 * through TreeContoroller.setTargetNode. While EdtEditorController reports an edit mode, clicks
 * and selections leave the current layer alone.
 */
package viewer.tree;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import viewer.dialog.DialogDrawAttributeExif;
import viewer.dialog.DialogDrawAttributeGPSRte;
import viewer.dialog.DialogDrawAttributeGPSTrk;
import viewer.dialog.DialogDrawAttributeGPSWay;
import viewer.dialog.DialogDrawAttributeGazo;
import viewer.dialog.DialogDrawAttributeOverlayGazo;
import viewer.dialog.DialogDrawAttributePoint;
import viewer.dialog.DialogDrawAttributePointGpx;
import viewer.dialog.DialogDrawAttributePolygon;
import viewer.dialog.DialogDrawAttributePolyline;
import viewer.dialog.DialogDrawAttributeTenpu;
import viewer.dialog.DialogDrawAttributeText;
import viewer.dialog.DialogLayerZokuseiEdit;
import viewer.dialog.DialogLayerZokuseiEditHaikei;
import viewer.edt.EdtEditorController;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;

public class TreeLayerTree implements TreeSelectionListener
{
	/**
	 * Created on the first update and reused afterwards, so the mouse listener is attached only
	 * once.
	 */
	private JTree tree = null;
	/**
	 * Kept across updates and only emptied, so the JTree built on it keeps the same root object.
	 */
	private DefaultMutableTreeNode  rootNode = null;

    public JTree createLayerTree()
    {
    	return updateLayerTree();
    }
    
    /**
     * Clears and refills the two groups, then reloads the model, expands every row and reapplies
     * the renderer. Layers flagged by getDataHaki are left out, and hidden layers get a "(非表示) "
     * prefix before their kind label. For example, a hidden polyline layer named road is shown as
     * "(非表示) 線：road".
     */
    public JTree updateLayerTree()
    {
    	if( rootNode != null )
    	{
    		rootNode.removeAllChildren();
    	}
    	else
    	{
            rootNode = new DefaultMutableTreeNode("レイヤ");
    	}
    	
    	// The group labels are compared as plain strings in valueChanged, dispIchiranDialog and
    	// TreeContoroller.setTargetNode, so a change to the text must be made everywhere.
    	DefaultMutableTreeNode henshu = new DefaultMutableTreeNode("レイヤ(編集用)");

        DefaultMutableTreeNode addNode = null;

        ArrayList list = EgnStaticDataBuffer.getLayerList();
        
        TreeLazyTreeNode myNode;
        
        if( list != null )
        {
            for( int i=0; i<list.size(); i++ )
            {
               	// i is the position in the full layer list, skipped layers included, so a node's
               	// index matches the list position rather than its row in the tree.
               	EgnLayer layer = (EgnLayer)list.get( i );

               	// データ掃き出し指定されているレイヤは無視する
               	if( layer.getDataHaki() == true )
               	{
               		continue;
               	}

               	String layerName = layer.getLayerName();

               	// 非表示のレイヤはその印をつける
               	String hyojiState = "";
               	if( layer.getHyoji() == false )
               	{
            		hyojiState = "(非表示) ";
               	}

            	// ノード名（表示）、種別 1 は編集用レイヤ
               	myNode = new TreeLazyTreeNode( hyojiState + getLayerKindKnaji( layer ) + layerName, i, EgnLayer.KIND_LAYER_EDIT );

               	addNode = new DefaultMutableTreeNode( myNode );

                addNode.setUserObject( myNode );

                henshu.add( addNode );
            }
        }

        rootNode.add(henshu);

        DefaultMutableTreeNode haikei = new DefaultMutableTreeNode("レイヤ(背景用)");

        // The background list is filled the same way, but its nodes carry KIND_LAYER_HAIKEI, and
        // their index counts within this list.
        list = EgnStaticDataBuffer.getHaikeizuLayerList();
        
        if( list != null )
        {
            for( int i=0; i<list.size(); i++ )
            {
                EgnLayer layer = (EgnLayer) list.get( i );
                
               	// データ掃き出し指定されているレイヤは無視する
               	if( layer.getDataHaki() == true )
               	{
               		continue;
               	}

               	String layerName = layer.getLayerName();

               	// 非表示のレイヤはその印をつける
               	String hyojiState = "";
               	if( layer.getHyoji() == false )
               	{
            		hyojiState = "(非表示) ";
               	}

            	// ノード名（表示）、種別 2 は背景用レイヤ
               	myNode = new TreeLazyTreeNode( hyojiState + getLayerKindKnaji( layer ) + layerName, i, EgnLayer.KIND_LAYER_HAIKEI );

            	addNode = new DefaultMutableTreeNode( myNode );

                addNode.setUserObject( myNode );

                haikei.add(addNode);
            }
        }
        
        rootNode.add(haikei);
        
    	// On later calls the existing JTree is kept and only its model is reloaded below.
    	if( tree == null )
    	{
            tree = new JTree(rootNode);

            MouseListener ml = new TreeMyMouseAdapter();
            tree.addMouseListener(ml);
    	}
    	
    	// The children were replaced directly on the nodes without model events, so reload is
    	// needed for the JTree to show the new structure.
    	DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
    	model.reload();
    	// すべてを展開
    	tree.setExpandsSelectedPaths(true);
    	// getRowCount is re-read on each pass, and expanding a row adds rows after it, so every
    	// level gets expanded.
    	for( int row=0;row<tree.getRowCount();row++)
    	{
    	    tree.expandRow( row );
    	}
    	
        //Listen for when the selection changes.
        tree.addTreeSelectionListener(this);

    	tree.setRootVisible( true );
        
    	// JTreeの背景を透過にする
    	tree.setOpaque( false );
    	
    	// セルレンダラーの作成
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
    	
        // An opaque blue selection background paired with white selected text.
        renderer.setBackgroundSelectionColor( new Color( 70, 160, 255, 255 ) );
        renderer.setTextSelectionColor( Color.white );

    	// 選択ノードの色を変更する
        tree.setCellRenderer( renderer );

    	return tree;
    }
    
    public JTree getTree()
    {
    	return tree;
    }
    
    /**
     * Handles presses on the tree. A press with a click count of 2 is ignored, and in an edit mode
     * the selection is cleared. A right-click on a node selects it and opens a dialog.
     */
    class TreeMyMouseAdapter extends MouseAdapter
    {
        @Override
        public void mousePressed( MouseEvent e )
        {
    		System.out.println("TreeMyMouseAdapter: mousePressed() START");

            // Only the second press of a double-click is skipped; the first press has already been
            // handled as a single click.
            if (e.getClickCount() == 2)
            {
            	// ダブルクリックは処理しない
                return;
            }

            int mode = EdtEditorController.getEditMode();
            // Clearing the selection keeps the tree from pointing at a different layer than the
            // one being edited.
            if( mode != EdtEditorController.EDIT_MODE_NON )
            {
        		System.out.println("TreeMyMouseAdapter: mousePressed() not EDIT_MODE_NON");

        		// ツリーの選択を解除する
         		tree.setSelectionRow( -1 );
         		
        		return;
            }

            // クリックされたノード（行）の位置
            int selRow = tree.getRowForLocation(e.getX(), e.getY());

            // クリックされたノード
            TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());

            // クリックされたところがノード上の場合
            if(selRow != -1)
            {
                // A left click is only logged here; the selection it makes reaches valueChanged.
                if( e.getButton() == MouseEvent.BUTTON1 )
                {
            		System.out.println("TreeMyMouseAdapter: mousePressed() Left Button Clicked");
                	
                }
                else if( e.getButton() == MouseEvent.BUTTON3 )
                {
            		// The row is selected explicitly so the right-clicked node is the selected one
            		// before its dialog opens.
            		System.out.println("TreeMyMouseAdapter: mousePressed() Right Button Clicked");

            		// ノードの選択
                     tree.setSelectionRow( selRow );

                     // ノードを取り出す
                     DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
                      
                    Object object = selectNode.getUserObject();
                    // Layer nodes carry a TreeLazyTreeNode, while the root and the two group nodes
                    // carry their label strings.
                    if( object instanceof TreeLazyTreeNode )
                    {
                    	// 選択されたレイヤを取得
                    	TreeLazyTreeNode lznode = (TreeLazyTreeNode)object;

            	        EgnLayer layer = lznode.getLayer();

            	        // レイヤ情報の設定ダイアログを表示する
            	        dispDialog( layer );
                    }

                    // 一覧表示
                    else
                    {
                        // Clicking the root passes "レイヤ", which matches neither group in
                        // dispIchiranDialog, so no dialog is opened.
                        String nodeStr = (String)object;

            	        // レイヤ一覧の編集ダイアログを表示する
                        dispIchiranDialog( nodeStr );
                    }
                }
            }
        }
    }
    
    /**
     * Returns the kind label put in front of a layer name. An unlisted kind gives an empty string,
     * so the name is shown bare.
     */
    private String getLayerKindKnaji( EgnLayer layer)
    {
        int kind = layer.getLayerKind();

        String kindStr = "";
        
        switch (kind)
        {
        case EgnStaticDefine.LAYER_KIND_POINT:
        	kindStr = "点：";
        	break;
        case EgnStaticDefine.LAYER_KIND_POLYLINE:
        	kindStr = "線：";
        	break;
        case EgnStaticDefine.LAYER_KIND_POLYGON:
        	kindStr = "面：";
        	break;
        case EgnStaticDefine.LAYER_KIND_TEXT:
        	kindStr = "文字：";
        	break;
        case EgnStaticDefine.LAYER_KIND_GAZO:
        	kindStr = "画像・写真：";
        	break;
        case EgnStaticDefine.LAYER_KIND_TENPU:
        	kindStr = "添付：";
        	break;
        case EgnStaticDefine.LAYER_KIND_EXIF:
        	kindStr = "位置情報付き写真：";
        	break;
        case EgnStaticDefine.LAYER_KIND_FUSENSHI:
        	kindStr = "付箋紙：";
        	break;
        case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
        	kindStr = "吹出し：";
        	break;
        case EgnStaticDefine.LAYER_KIND_GPS_WAY:
        	kindStr = "GPS-Way：";
        	break;
        case EgnStaticDefine.LAYER_KIND_GPS_RTE:
        	kindStr = "GPS-Rte：";
        	break;
        case EgnStaticDefine.LAYER_KIND_GPS_TRK:
        	kindStr = "GPS-Trk：";
        	break;
        case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
            kindStr = "オーバーレイ画像：";
            break;
        default:
        	kindStr = "";
        	break;
        }
        return kindStr;
    }

    //Required by TreeSelectionListener interface.
    @Override
    public void valueChanged(TreeSelectionEvent e)
    {
		// Selection events can arrive only after the tree exists, but this guard keeps a call made
		// before then harmless.
		if( tree == null )
		{
			return;
		}
		
    	// This is null after the selection is cleared, for example by setSelectionRow(-1), and
    	// then nothing happens.
    	DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    	
        if( node != null )
        {
            if( node.isRoot() )
            {
            	// Rootは実体を持たない
                System.out.println("ルートノードです");
            }
            else
            {
            	// 編集中は抜ける
                int mode = EdtEditorController.getEditMode();
                // In an edit mode, the current layer does not follow the tree selection.
                if( mode != EdtEditorController.EDIT_MODE_NON )
                {
                	return;
                }
                
            	// ノードの値は２種類ある
                Object object = node.getUserObject();
                
                if( object instanceof TreeLazyTreeNode )
                {
                	// レイヤの名称が入っている場合

                	// 親のノード名を取得する
                	String parentNodeName = node.getParent().toString();
                	// Only edit layers drive the combo; selecting a background layer changes
                	// nothing here.
                	if( "レイヤ(編集用)".equals( parentNodeName ) )
                	{
                    	// 選択されたレイヤを取得
                    	TreeLazyTreeNode lznode = (TreeLazyTreeNode)object;

                    	if( lznode != null )
                    	{
                	        EgnLayer layer = lznode.getLayer();
                	        if( layer != null )
                	        {
                        		EgnStaticDataBuffer.setLayerListComboSelectedLayer( layer.getLayerName() );
                	        }
                    	}
                	}
                }
            }
        }
    }

    // レイヤ一覧の編集ダイアログを表示する
    private void dispIchiranDialog( String nodeStr )
    {
    	JFrame parent = EgnStaticDrawParameter.getJFrame();

    	DialogLayerZokuseiEdit layerEditDialog = null;
    	DialogLayerZokuseiEditHaikei layerEditDialogHaikei = null;
    	
    	if( "レイヤ(編集用)".equals( nodeStr ) )
    	{
    		layerEditDialog = new DialogLayerZokuseiEdit( parent, "レイヤ(編集用)編集", null );
    	}
    	else if( "レイヤ(背景用)".equals( nodeStr ) )
    	{
    		layerEditDialogHaikei = new DialogLayerZokuseiEditHaikei( parent, "レイヤ(背景図)編集", null );
    	}
		
    	layerEditDialog = null;
    	layerEditDialogHaikei = null;
    }

    // レイヤ情報の設定ダイアログを表示する
    private void dispDialog( EgnLayer layer )
    {
    	JFrame parent = EgnStaticDrawParameter.getJFrame();

    	int layerKind = layer.getLayerKind();

    	// レイヤ種別ごとのダイアログを表示する
    	switch( layerKind )
    	{
    	// The "GPX" parameter picks the dialog: only the string "true" opens the GPX dialog. Null
    	// or any other value, such as "false", opens the ordinary point dialog.
    	case EgnStaticDefine.LAYER_KIND_POINT:
    		// GPXデータかどうか？
    		String gpx = (String) layer.getLayerDrawInfo().getParameter("GPX");
    		if( gpx == null )
    		{
    			DialogDrawAttributePoint dialogPoint;
    			dialogPoint = new DialogDrawAttributePoint( EgnStaticDrawParameter.getJFrame(), null, "レイヤ描画情報編集（点）", null, layer, DialogDrawAttributePoint.MODE_MODIFY );
    			dialogPoint = null;
    		}
    		else if( "true".equals( gpx ) )
    		{
    			DialogDrawAttributePointGpx dialogPointGPX;
    			dialogPointGPX = new DialogDrawAttributePointGpx( EgnStaticDrawParameter.getJFrame(), null, "レイヤ描画情報編集（GPX）", null, layer );
    			dialogPointGPX = null;
    		}
    		else
    		{
    			DialogDrawAttributePoint dialogPoint;
    			dialogPoint = new DialogDrawAttributePoint( EgnStaticDrawParameter.getJFrame(), null, "レイヤ描画情報編集（点）", null, layer, DialogDrawAttributePoint.MODE_MODIFY );
    			dialogPoint = null;
    		}
    		break;
    	case EgnStaticDefine.LAYER_KIND_POLYLINE:
    		DialogDrawAttributePolyline dialogPolyline = new DialogDrawAttributePolyline( parent, null, "レイヤ描画情報編集（線）", null, layer, DialogDrawAttributePolyline.MODE_MODIFY );
    		dialogPolyline = null;
    		break;
    	case EgnStaticDefine.LAYER_KIND_POLYGON:
    		DialogDrawAttributePolygon dialogPolygon = new DialogDrawAttributePolygon( parent, null, "レイヤ描画情報編集（面）", null, layer, DialogDrawAttributePolygon.MODE_MODIFY );
    		dialogPolygon = null;
    		break;
    	case EgnStaticDefine.LAYER_KIND_TEXT:
    		DialogDrawAttributeText dialogText = new DialogDrawAttributeText( parent, null, "レイヤ描画情報編集（文字）", null, layer );
    		dialogText = null;
    		break;
    	// Unlike most cases, no title string is passed to this dialog.
    	case EgnStaticDefine.LAYER_KIND_GAZO:
    		// 画像編集ダイアログ
    		DialogDrawAttributeGazo dialogGazo = new DialogDrawAttributeGazo( parent, null, null, layer );
    		dialogGazo = null;
    		break;
    	case EgnStaticDefine.LAYER_KIND_TENPU:
    		DialogDrawAttributeTenpu dialogTenpu = new DialogDrawAttributeTenpu( parent, null, "レイヤ描画情報編集（添付ファイル）", null, layer );
    		dialogTenpu = null;
    		break;
    	case EgnStaticDefine.LAYER_KIND_EXIF:
    	{
    		DialogDrawAttributeExif dialogExif = new DialogDrawAttributeExif( parent, null, null, layer );
    		dialogExif = null;
       		break;
    	}
    	case EgnStaticDefine.LAYER_KIND_GPS_WAY:
    	{
    		DialogDrawAttributeGPSWay dialogGPSWay = new DialogDrawAttributeGPSWay( parent, null, "レイヤ描画情報編集（GPS-Way）", null, layer );
    		dialogGPSWay = null;
       		break;
    	}
    	case EgnStaticDefine.LAYER_KIND_GPS_RTE:
    	{
    		DialogDrawAttributeGPSRte dialogGPSRte = new DialogDrawAttributeGPSRte( parent, null, "レイヤ描画情報編集（GPS-Rte）", null, layer );
    		dialogGPSRte = null;
       		break;
    	}
    	case EgnStaticDefine.LAYER_KIND_GPS_TRK:
    	{
    		DialogDrawAttributeGPSTrk dialogGPSTrk = new DialogDrawAttributeGPSTrk( parent, null, "レイヤ描画情報編集（GPS-Trk）", null, layer );
    		dialogGPSTrk = null;
       		break;
    	}
    	case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
    		// オーバーレイ画像編集ダイアログ
        {
            DialogDrawAttributeOverlayGazo dialogOverlayGazo = new DialogDrawAttributeOverlayGazo( parent, null, layer );
            dialogOverlayGazo = null;
            break;
        }
    	// Kinds without a case, such as LAYER_KIND_FUSENSHI and LAYER_KIND_FUKIDASHI, open no
    	// dialog but still get the rebuild and reselect below.
    	default:
    		break;
    	}

    	// The rebuild replaces every node, so the old selection path no longer exists and must be
    	// restored afterwards.
    	updateLayerTree();

    	// ツリー上の選択を選択したレイヤ上に戻す
    	setTargetNode( layer );
    }
    
    /**
     * TreeContoroller searches only the edit-layer group. For a background layer no row matches,
     * and this call selects nothing.
     */
    private void setTargetNode( EgnLayer layer )
    {
    	TreeContoroller.setTargetNode( layer );
    }
}

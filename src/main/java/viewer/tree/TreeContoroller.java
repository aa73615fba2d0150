/*
 * Static entry points that keep the layer tree, the layer combo and the main frame title in step.
 * createTreeLayerTree must run first: it stores a new TreeLayerTree in EgnStaticDrawParameter, and
 * every other tree method fetches it from there. setTargetNode moves the tree selection to an edit
 * layer by name and puts that name in the title. The three title methods share a project-name
 * prefix built from the "projectName" parameter, with a placeholder when it is unset.
 */
package viewer.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;

public class TreeContoroller {
	public static void createTreeLayerTree()
	{
		TreeLayerTree treeCompo = new TreeLayerTree();
		
		EgnStaticDrawParameter.setLayerTreeCompo( treeCompo );
	}
	
	public static JTree createLayerTree() {
		return EgnStaticDrawParameter.getLayerTreeCompo().createLayerTree();
	}
	
	public static void updateLayerTree() {
		EgnStaticDrawParameter.getLayerTreeCompo().updateLayerTree();
	}
	
	/**
	 * When the layer or its name is null, the combo is rebuilt, the selection is cleared and the
	 * title shows no layer. Otherwise it scans only the rows currently shown, so a node under a
	 * collapsed group is not found. It considers only nodes whose parent is the edit-layer group,
	 * and the first name match is selected and put in the title. If nothing matches, the selection
	 * and title are left as they were.
	 */
	public static void setTargetNode( EgnLayer layerInfo )
	{
		JTree tree = EgnStaticDrawParameter.getLayerTreeCompo().getTree();
		
		if( layerInfo == null )
		{
			System.out.println("TreeContoroller: setTargetNode() layerInfo is null, RETURN");
			EgnStaticDataBuffer.remakeLayerCombo();
			tree.setSelectionRow( -1 );
			setFrameTitleNonLayer();
			return;
		}
		if( layerInfo.getLayerName() == null )
		{
			System.out.println("TreeContoroller: setTargetNode() getLayerName() is null, RETURN");
			EgnStaticDataBuffer.remakeLayerCombo();
			tree.setSelectionRow( -1 );
			setFrameTitleNonLayer();
			return;
		}

		for( int row=0; row<tree.getRowCount(); row++ )
		{
		    TreePath path = tree.getPathForRow( row );
		    DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode) path.getLastPathComponent();

			Object object = selectNode.getUserObject();
			if( object instanceof TreeLazyTreeNode )
			{
				String parentNodeName = selectNode.getParent().toString();
				if( ! "レイヤ(編集用)".equals( parentNodeName ) )
				{
					continue;
				}
				
			    TreeLazyTreeNode lznode = (TreeLazyTreeNode)object;

				if( layerInfo == null )
				{
					System.out.println("TreeController: setTargetNode() layerInfo is null");
					continue;
				}
				if( layerInfo.getLayerName() == null )
				{
					System.out.println("TreeController: setTargetNode() layerInfo.getLayerName() is null");
					continue;
				}
				if( lznode == null )
				{
					System.out.println("TreeController: setTargetNode() lznode is null");
					continue;
				}
				if( lznode.getLayer() == null )
				{
					System.out.println("TreeController: setTargetNode() lznode.getLayer() is null");
					continue;
				}
				if( layerInfo.getLayerName().equals( lznode.getLayer().getLayerName() ) )
				{
					tree.setSelectionRow(row);
					setFrameTitle( layerInfo.getLayerName() );
					return;
				}
			}
		}
	}

	/**
	 * Takes the layer name from the current layer index. A negative index means there is no
	 * current layer and shows the placeholder; any other index is looked up with
	 * EgnStaticDataBuffer.getLayer.
	 */
	public static void setFrameTitle()
	{
		String projectName = (String) EgnStaticDataBuffer.getParameterObject("projectName");
		if( projectName == null )
		{
			projectName = "    現在のプロジェクト：【－－－】";
		}
		else
		{
			projectName = "    現在のプロジェクト：【" + projectName + "】";
		}
		
		int index = EgnStaticDataBuffer.getCurrentLayerIndex();

		String layerName = "";

		if( index < 0 )
		{
			layerName = "－－－";
		}
		else
		{
			EgnLayer layer = EgnStaticDataBuffer.getLayer( index );
			
			layerName = layer.getLayerName();
		}
		
		EgnStaticDrawParameter.getJFrame().setTitle( "フリーウェアFalconEyeGIS　Version 9.00" + projectName + "　　　現在のレイヤ：【" + layerName + "】　　　　　　　　サンプル工房" );
	}

	/**
	 * Builds the same title as setFrameTitle() but uses the caller's layer name. setTargetNode
	 * calls it right after selecting the matching row.
	 */
	public static void setFrameTitle( String layerName )
	{
		String projectName = (String) EgnStaticDataBuffer.getParameterObject("projectName");
		if( projectName == null )
		{
			projectName = "    現在のプロジェクト：【－－－】";
		}
		else
		{
			projectName = "    現在のプロジェクト：【" + projectName + "】";
		}
		
		EgnStaticDrawParameter.getJFrame().setTitle( "フリーウェアFalconEyeGIS　Version 9.00" + projectName + "　　　現在のレイヤ：【" + layerName + "】　　　　　　　　サンプル工房" );
	}

	public static void setFrameTitleNonLayer()
	{
		String projectName = (String) EgnStaticDataBuffer.getParameterObject("projectName");
		if( projectName == null )
		{
			projectName = "    現在のプロジェクト：【－－－】";
		}
		else
		{
			projectName = "    現在のプロジェクト：【" + projectName + "】";
		}
		
		EgnStaticDrawParameter.getJFrame().setTitle( "フリーウェアFalconEyeGIS　Version 9.00" + projectName + "　　　現在のレイヤ：【－－－】　　　　　　　　サンプル工房" );
	}
}

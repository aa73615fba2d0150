/*
 * Builds a small Swing window with a four-row string table whose first column sorts numerically
 * through a custom comparator, while the other columns keep the sorter's default ordering. main
 * creates the frame and the constructor fills and shows it. Comparator2 prints each pair it
 * compares to standard output, so the calls the sorter makes can be watched.
 */
package viewer.utility;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class TestJTableSort {
	JFrame frame = null;
	public static void main(String[] args){
		//サンプル実行
		JFrame f = new  JFrame("サンプル");
		new TestJTableSort(f);
	}
//============================
//データを数値文字列として比較する
//============================
	public class Comparator2 implements Comparator{
		@Override
		public int compare(Object a , Object b){
			//【引数a】第一引数の比較データ
			//【引数b】第二引数の比較データ
			//【処理】a=b(0), a<b(負数), a>b(正数)とする
			//【返値】int

			//比較の試験でチェック
			System.out.println("Comparator2:compare() a="+a+", b="+b);

			//比較
			String x = (String)a;
			String y = (String)b;
			// Both values must be decimal integer strings, otherwise parseInt throws
			// NumberFormatException; for "10" and "9" this returns 1, so 10 sorts after 9.
			return Integer.parseInt(x) - Integer.parseInt(y);
		}
	}
//============================
    public TestJTableSort(JFrame f){
//============================
		frame = f;
		initX();
	}
//============================
    private void initX(){
//============================
//フレーム初期値
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(320,160);
		frame.setLocationRelativeTo(null);

//コンテンツエリアと各種コンポーネント付加
	Container contentPane = frame.getContentPane();
		JButton button = new JButton("button");
		contentPane.add(button,BorderLayout.SOUTH);


//JTableに動的データ追加
		String[][] tabledata = {//表データ
			{"10","1","cfd"},
			{"1","111","ade"},
			{"9","45","ree"},
			{"3","33","brt"},
		};
		String[] columnNames = {"データ１","データ２","データ３"};
	//表テーブル
		DefaultTableModel tableModel = new DefaultTableModel( columnNames , 0 );

	// Column 0 gets Comparator2, so its values 10, 1, 9, 3 sort ascending as 1, 3, 9, 10 rather
	// than in the string order 1, 10, 3, 9.
	TableRowSorter sorter = new TableRowSorter<DefaultTableModel>(tableModel);
		JTable table = new JTable( tableModel );
//***********************************
		sorter.setComparator(0, new Comparator2());
//***********************************
	table.setRowSorter(sorter);

		for ( int i=0 ; i<tabledata.length ; i++) {
			//行を追加
			tableModel.addRow( tabledata[i] );
		}
		//スクロール可能化
		JScrollPane scroll = new JScrollPane(table);
		//スクロール可能表(Table)格納
		contentPane.add(scroll , BorderLayout.CENTER);

		frame.setVisible(true);
	}
}

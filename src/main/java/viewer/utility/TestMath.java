/*
 * Applies 2D translation, scaling and rotation to a point by building a 3x3 homogeneous matrix and
 * multiplying it with the vector (x, y, 1). Each public method sets only the matrix entries its
 * transform needs and passes the matrix to gyoretu, which returns a new length-3 array whose last
 * element is 1.
 */
package viewer.utility;

//==============================
// !TestMath
// 計算の試験
//==============================
//##############################
public class TestMath {
//##############################
//======================================
//(ox,oy)を(dx,dy)だけ移動
//2次元平行移動
//======================================
	public double[] parallel2DemMoveDouble(double ox,double oy,double dx,double dy){
		double[] origin = {0.0,0.0,1.0};	//計算元座標値 , 標準形式(長さ3のベクトル)
		double[][] idou = { {1,0,9} , {0,1,9} , {0,0,1} };
		origin[0] = ox;
		origin[1] = oy;
		idou[0][2] = dx;
		idou[1][2] = dy;
		// Example: (1,2) moved by (3,4) gives {4,6,1}.
		return gyoretu(origin,idou);
	}
//======================================
//(ox,oy)を(sx,sy)倍に拡大縮小
//2次元平行拡大縮小
//======================================
	public double[] parallel2DemScaleDouble(double ox,double oy,double sx,double sy){
		double[] origin = {9.0,9.0,1.0};	//計算元座標値 , 標準形式(長さ3のベクトル)
		double[][] bairitu = { {9,0,0} , {0,9,0} , {0,0,1} };
		origin[0] = ox;
		origin[1] = oy;
		bairitu[0][0] = sx;
		bairitu[1][1] = sy;
		return gyoretu(origin,bairitu);
	}
//======================================
//(ox,oy)から(radの角度を回転して変換値を取得)
//2次元平行回転
//======================================
	public double[] parallel2DemRotateDouble(double ox,double oy,double rad){
		double[] origin = {9.0,9.0,1.0};	//計算元座標値 , 標準形式(長さ3のベクトル)
		double[][] rotate = { {9,9,0} , {9,9,0} , {0,0,1} };
		origin[0] = ox;
		origin[1] = oy;
		// rad is in radians and turns counterclockwise when y points up; rotating (1,0) by π/2
		// gives about {0,1,1}.
		rotate[0][0] = Math.cos(rad);
		rotate[0][1] = -1.0*Math.sin(rad);
		rotate[1][0] = Math.sin(rad);
		rotate[1][1] = Math.cos(rad);
		return gyoretu(origin,rotate);
	}
//======================================
//originをidou行列で変換
//行列計算
//======================================
	private double[] gyoretu(double[] origin , double[][] idou){
		double[] work = {0.0,0.0,0.0};
		for(int i=0;i<3;i++){
			for(int j=0;j<3;j++){
				// Row i of the matrix dotted with origin; the bottom row 0,0,1 keeps the third
				// component at 1.
				work[i] = work[i] + idou[i][j]*origin[j];
			}
		}
		return work;
	}
}

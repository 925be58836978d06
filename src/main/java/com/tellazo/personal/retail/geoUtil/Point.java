/*
 * Holds a 2D coordinate and decides whether it lies inside a Polygon. It casts a horizontal ray
 * toward larger x and toggles a flag at each edge the ray crosses, and a point equal to a vertex
 * counts as inside.
 */
package com.tellazo.personal.retail.geoUtil;

import java.util.List;

public class Point {
    double x;

    double y;

    public Point (double x, double y) {
        this.x = x;
        this.y=y;
    }

    public Point (String x, String y) {
        this.x = Double.parseDouble(x);
        this.y = Double.parseDouble(y);
    }

    public double getX () {
        return x;
    }

    public void setX (double x) {
        this.x = x;
    }

    public double getY () {
        return y;
    }

    public void setY (double y) {
        this.y = y;
    }

    @Override
    public boolean equals (Object obj) {
        boolean flag = false;
        if (obj != null) {
            if (obj instanceof Point) {
                Point pt = (Point) obj;
                // Coordinates are compared with exact double equality, and hashCode joins their
                // string forms, so points that are equal here also hash alike.
                if (this.x == pt.getX() && this.y == pt.getY()) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    @Override
    public int hashCode () {
        return (String.valueOf(this.x) + String.valueOf(this.y)).hashCode();
    }

    public boolean insidePloygon (Polygon polygon) {
        boolean flag = false;

        //多边形顶点
        List<Point> vertexs = polygon.getVertexs();

        for (Point p : vertexs) {
            /*如果说点在多边形的顶点上那么判定为在多边形内*/
            if ((p.getX() == this.x) && (p.getY() == this.y)) {
                System.out.println("当前点在多边形顶点上");
                flag = true;
                return flag;
            }
        }

        /*循环边，并根据算法判断当前点是否在多边形内*/
        System.out.println("当前点信息，{" + this.x + ", " + this.y + "}");
        // Take the square (0,0),(2,0),(2,2),(0,2) and the point (1,1). Only the right edge gives a
        // crossing, at x=2. The left edge meets at x=0, which is below 1, and both horizontal
        // edges fail the y-range test, so one toggle leaves the result true.
        for (PloygonEdge e : polygon.getEdges()) {
            if (this.y >= e.getStart().getY() && this.y <= e.getEnd().getY() || this.y <= e.getStart().getY() && this.y >= e.getEnd().getY()) {//判断点的y在边界内
                //求点的y坐标与该边的焦点的x坐标y = kx+b
                double acturalx = e.getStart().getX() + (e.getEnd().getX() - e.getStart().getX()) *
                        (this.y - e.getStart().y) / (e.getEnd().getY() - e.getStart().getY());
                // isBetween includes the lower end of an edge's y-range and excludes the upper
                // end. Where the boundary runs from below to above through a vertex, only the edge
                // that has that vertex as its lower end counts. A horizontal edge at the point's y
                // gives 0/0, and the resulting NaN x fails the comparison, so that edge never
                // toggles.
                if (acturalx >= this.x && isBetween(this.y, e.getStart().getY(), e.getEnd().getY())) {
                    if (!flag) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                    System.out.println("当前点和边有交点，边信息：start = {" + e.getStart().getX() + "," + e.getStart().getY() + "}, end = {" + e.getEnd().getX() + "," + e.getEnd().getY() + "} 交点x坐标为：" + acturalx);
                } else {
                    System.out.println("当前点和边没有交点，边信息：start = {" + e.getStart().getX() + "," + e.getStart().getY() + "}, end = {" + e.getEnd().getX() + "," + e.getEnd().getY() + "}");
                }
            } else {
                System.out.println("当前点不在边所在的矩形内，边信息：start = {" + e.getStart().getX() + "," + e.getStart().getY() + "}, end = {" + e.getEnd().getX() + "," + e.getEnd().getY() + "}");
            }
        }
        return flag;
    }

    /**
     * 判断p是不是在a和b之间
     * @param p
     * @param a
     * @param b
     * @return
     */
    private boolean isBetween(double p, double a, double b) {
        return (p >= a && p < b) || (p >= b && p < a);
    }
}

/*
 * Loads a k-d tree of color points from a library asset and finds the node nearest to an ink's
 * color. The constructor creates every node first, then links children by index and fills in their
 * components. nearestTagWithInk converts the ink into the tree's color space inside a reused
 * lookup node. nearestTagForNode then walks the tree with an explicit stack, splitting on depth
 * modulo the axis count, and returns the nearest node's tag, which is that node's position in the
 * file.
 */
package com.solsaren.ideacolor.peppermint;

import android.util.Log;

import com.solsaren.ideacolor.StaticData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;

public class InkTree {
    private static final String LOG_TAG = "InkTree";

    private static final int IRGB_TREE = 30;
    private static final int ICMYK_TREE = 31;
    private static final int ILAB_TREE = 32;
    private static final int IHSV_TREE  = 33;


    private int mFormat;
    /**
     * Components per point: 3 for both decoded formats, and 0 when the format byte matches no
     * branch.
     */
    private int mTotalAxis;
    private InkNode mRootNode;
    /**
     * Scratch node that every nearestTagWithInk call overwrites.
     */
    private InkNode mLookupNode;

    public int getFormat() {
        return mFormat;
    }

    public int getTotalAxis() {
        return mTotalAxis;
    }

    public InkNode getRootNode() {
        return mRootNode;
    }

    public InkNode getLookupNode() {
        return mLookupNode;
    }

    /**
     * Layout: a format byte, a 16-bit node count and a 16-bit root index. Each node then has a
     * 16-bit depth, left and right child indices, and mTotalAxis 16-bit components.
     */
    public InkTree(String filename) throws IOException {
        Date start = new Date();

        InputStream istream = StaticData.appContext.getAssets().open(String.format("ColorLibrary/%s", filename));
        BinaryDataScanner data = new BinaryDataScanner(istream, false, Charset.forName("US-ASCII"));

        mFormat = data.readUnsignedByte();

        if (mFormat == IRGB_TREE) {
            mTotalAxis = 3;
        } else if (mFormat == ICMYK_TREE) {               //NOT IMPLEMENT !!!
            throw new UnsupportedOperationException("Not implemented");
        } else if (mFormat == ILAB_TREE) {                //NOT IMPLEMENT !!!
            throw new UnsupportedOperationException("Not implemented");
        } else if (mFormat == IHSV_TREE) {
            mTotalAxis = 3;
        }

        int count = data.readUInt16();

        ArrayList<InkNode> ikList = new ArrayList<InkNode>();

        // Every node exists before any record is read, so a child index may point forward.
        for (int i = 0; i < count; ++i) {
            InkNode node = new InkNode();
            node.tag = i;
            ikList.add(node);
        }

        mRootNode = ikList.get(data.readUInt16());

        for (int i = 0; i < count; ++i) {
            InkNode node = ikList.get(i);
            node.depth = data.readUInt16();

            int li = data.readUInt16();
            int ri = data.readUInt16();

            // A child index of count or more means that child is absent.
            if (li < count) {
                node.left = ikList.get(li);
            }

            if (ri < count) {
                node.right = ikList.get(ri);
            }

            // Clears the fourth component d, which the 3-axis formats never read from the file.
            node.setComponentAtIndex(0, 3);

            for (int j = 0; j < mTotalAxis; ++j) {
                node.setComponentAtIndex(data.readUInt16(), j);
            }
        }

        Date end = new Date();

        Log.d(LOG_TAG, String.format("InkTree: read tree %d (%f ms)", ikList.size(), (end.getTime() - start.getTime()) / 1000.0f));
    }


    private float squareDistanceBetween(InkNode left, InkNode right) {
        float dist = 0;
        float lc = 0;
        float rc = 0;
        for (int i = 0; i < mTotalAxis; i++) {
            lc = left.getComponentAtIndex(i);
            rc = right.getComponentAtIndex(i);
            dist += Math.pow(lc - rc, 2);
        }
        return dist;
    }

    /**
     * Approximate nearest-neighbour search. Going down, each node is measured, pushed, and left is
     * taken when the query's split component is below the node's. At a dead end, a node is popped,
     * and its other side is entered only if the squared gap on its split axis beats the best
     * distance. The search stops after 100 measurements, an exact match or an empty stack. An
     * empty tree returns 0.
     */
    int nearestTagForNode(InkNode nd) {
        int nt = 0;
        InkNode n = this.mRootNode;

        if (n != null) {
            float mdist = Float.MAX_VALUE;
            int skip = 100;
            InkNode bnode = null;
            Stack<InkNode> stack = new Stack<>();

            // at most `skip` nodes are visited
            while (nt < skip) {
                boolean isLeaf = true;

                if (n == null) {
                    if (stack.size() > 0) {
                        n = stack.pop();

                        int thisdep = n.depth % mTotalAxis;
                        float ndea = n.getComponentAtIndex(thisdep);
                        float ndeb = nd.getComponentAtIndex(thisdep);

                        // Example: a split value of 120 and a query of 100 give 400; the far side
                        // is skipped unless the best distance exceeds that.
                        double val = Math.pow(ndea - ndeb, 2);
                        if (val < mdist) {
                            if (ndeb < ndea) {
                                n = n.right;
                            } else {
                                n = n.left;
                            }
                            continue;
                        } else {
                            n = null;
                        }
                    } else {
                        break;
                    }
                } else {
                    float dist = squareDistanceBetween(n, nd);
                    // nt counts measurements and is reused afterwards to hold the result tag.
                    ++nt;
                    if (dist < mdist) {
                        mdist = dist;
                        bnode = n;
                    }
                    if (mdist <= 0.0f) {
                        break;
                    }
                    isLeaf = n.isLeaf();
                }

                if (!isLeaf) {
                    stack.push(n);

                    int thisdep = n.depth % mTotalAxis;
                    float ndea = n.getComponentAtIndex(thisdep);
                    float ndeb = nd.getComponentAtIndex(thisdep);

                    if (ndeb < ndea) {
                        n = n.left;
                    } else {
                        n = n.right;
                    }
                } else {
                    n = null;       //ensure stack pop
                }
            }

            nt = bnode.tag;
        }

        return nt;
    }

    /**
     * Components are truncated to int before the search, so RGB 200.7 is looked up as 200. Formats
     * other than RGB and HSV trees throw.
     */
    public int nearestTagWithInk(Ink ink) {
        if (mLookupNode == null) {
            mLookupNode = new InkNode();
        }

        if (mFormat == IRGB_TREE) {
            RGBColor color = (RGBColor) ink.getColorAsInkColor(RGBColor.class);
            mLookupNode.a = (int) color.getRed();
            mLookupNode.b = (int) color.getGreen();
            mLookupNode.c = (int) color.getBlue();
        } else if (mFormat == ICMYK_TREE) {                //NOT IMPLEMENT !!!
            throw new UnsupportedOperationException("Not implemented");
        } else if (mFormat == ILAB_TREE) {                 //NOT IMPLEMENT !!!
            throw new UnsupportedOperationException("Not implemented");
        } else if (mFormat == IHSV_TREE) {
            HSVColor color = (HSVColor) ink.getColorAsInkColor(HSVColor.class);
            mLookupNode.a = (int) color.getHue();
            mLookupNode.b = (int) color.getSaturation();
            mLookupNode.c = (int) color.getValue();
        } else {
            throw new UnsupportedOperationException("Unknown format: " + mFormat);
        }

        return nearestTagForNode(mLookupNode);
    }

    /**
     * Components a to d use indices 0 to 3, and any other index reads or writes d.
     * setComponentAtIndex takes the value first, the reverse of LABColor's order.
     */
    public class InkNode {
        public int a;
        public int b;
        public int c;
        public int d;
        public int depth;
        public InkNode left;
        public InkNode right;
        public int tag;


        public int getComponentAtIndex(int index) {
            if (index == 0) {
                return this.a;
            }
            if (index == 1) {
                return this.b;
            }
            if (index == 2) {
                return this.c;
            }
            return this.d;
        }

        public void setComponentAtIndex(int value, int index) {
            if (index == 0) {
                this.a = value;
            }
            else if (index == 1) {
                this.b = value;
            }
            else if (index == 2) {
                this.c = value;
            }
            else {
                this.d = value;
            }
        }

        public boolean isLeaf() {
            if (this.left != null) {
                return false;
            }
            if (this.right != null) {
                return false;
            }
            return true;
        }
    }
}

/*
 * Tree node for the lenovo view. value holds a magnitude whose sign comes from positive, and
 * children lists sub-nodes or stays null.
 */
package cn.galvizo.ui;

//-----------------------------  联想bean -------------------------------------
final class LenovoNode {

    final CBlockLenovo block;

    LenovoNode(CBlockLenovo blocklenovo) {
        value = 0;
        positive = false;
        name = "";
        children = null;
        block = blocklenovo;
    }

    protected short value;
    protected boolean positive;
    protected String name;
    protected LenovoNode children[];
}

/*
 * Drawing node that hands all drawing to drawBlock; the content appears only if drawBlock itself
 * calls drawContent.
 */
package painter;

import functions.Function1;

import node.DrawingNode;
import node.NodeDrawScope;

import ui.ModifierNode;

public final class DrawWithContentModifier extends ModifierNode implements DrawingNode {

    public Function1 drawBlock;

    @Override
    public final void draw(NodeDrawScope scope) {
        this.drawBlock.invoke(scope);
    }

}

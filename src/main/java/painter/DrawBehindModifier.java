/*
 * Drawing node that runs drawBlock before drawContent, so whatever the block draws lies beneath
 * the content.
 */
package painter;

import functions.Function1;

import node.DrawingNode;
import node.NodeDrawScope;

import ui.ModifierNode;

/**
 * Runs [drawBlock] and then draws the content.
 */

public final class DrawBehindModifier extends ModifierNode implements DrawingNode {

    public Function1 drawBlock;

    @Override
    public final void draw(NodeDrawScope scope) {
        this.drawBlock.invoke(scope);
        scope.drawContent();
    }

}

/*
 * Adapts an IndexSelectListener to the parent's TripleIndexListener. It adds the fixed child index
 * given at construction, so the parent learns which child reported the selection.
 */
package cn.galvizo.ctrl;

final class ParentIndexForwarder implements IndexSelectListener
{
    private final int index;

    final CTrlHorizontalIndParent parent;

    ParentIndexForwarder(final CTrlHorizontalIndParent wrapper,
            final int i)
    {
        parent = wrapper;
        index = i;
    }

    @Override
    public final void onItemSelected(final int group, final int i)
    {
        if (parent.listener != null)
        {
            parent.listener.onIndexChanged(index, group, i);
        }
    }
}

/*
 * Immutable holder that keeps one ActiveNode reference as its page.
 */
package clean_100;

public final class PageHolder
{
    public final ActiveNode page;

    public PageHolder(ActiveNode node)
    {
        this.page = node;
    }
}

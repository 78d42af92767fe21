package tw.solvetro.android.model;

import tw.solvetro.android.bean.CommunityBean;

/**
 * The community the user has chosen.
 */
public interface CommunityModel {

    /**
     * The chosen community, or null when none is chosen.
     */
    CommunityBean getCommunity();

    void saveOrUpdate(CommunityBean community);
}

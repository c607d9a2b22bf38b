package com.velmenex.android.aboutmine;

/**
 * The collected companies, the fourth row of MyCollectionActivity ("公司信息"). The list of collected
 * companies is the one LogisticsCompanyOfCollectionActivity shows, so this screen is that screen.
 */
public class CompanyInfoOfCollectionActivity extends LogisticsCompanyOfCollectionActivity {
}

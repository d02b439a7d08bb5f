-- 示例数据，重复载入无害
INSERT IGNORE INTO t_type (c_code, c_belong, c_name, c_alias, c_content, c_zhudaohang) VALUES
 (1, 0, '关于我们', 'about', '<p>关于</p>', 1),
 (2, 1, '公司简介', '', '<p>我们是一家律师事务所</p>', 0),
 (10, 0, '新闻中心', 'news', '', 1),
 (11, 10, '公司新闻', '', '', 0);
INSERT IGNORE INTO t_news (rid, titles, contents, appdate, ctype, enable) VALUES
 (1, '律所成立十周年', '<p>今天庆祝成立</p>', '2026-01-02 10:00:00', 11, 0),
 (2, '新法解读', '<p>新法要点</p>', '2026-02-03 09:00:00', 11, 0);

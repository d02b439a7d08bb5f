DELETE FROM t_type;
DELETE FROM t_news;
DELETE FROM t_product;
DELETE FROM t_basicinfo;
DELETE FROM link;
INSERT INTO t_type (c_code, c_belong, c_name, c_alias, c_content, c_zhudaohang) VALUES
 (1, 0, '关于我们', 'about', '<p>关于</p>', 1),
 (2, 1, '公司简介', '', '<p>我们是一家<b>律师</b>事务所</p>', 0),
 (3, 1, '团队', '', '', 0),
 (10, 0, '新闻中心', 'news', '', 1),
 (11, 10, '公司新闻', '', '', 0),
 (12, 10, '行业新闻', '', '', 0),
 (20, 0, '产品中心', 'products', '', 0),
 (21, 20, '服务', '', '', 0),
 (30, 0, '联系我们', 'contact', '<p>电话：010-1234</p>', 0),
 (40, 0, '热门词汇', '', '<p>合同-诉讼</p>', 0),
 (41, 0, 'FAQ', '', '', 0),
 (42, 0, '公告', '', '', 0),
 (50, 0, '分支机构', 'breach', '', 1),
 (51, 50, '北京分所', '', '', 0);
INSERT INTO t_news (rid, titles, contents, appdate, ctype, enable) VALUES
 (1, '律所成立十周年', '<p>今天<b>庆祝</b>成立</p>', '2026-01-02 10:00:00', 11, 0),
 (2, '新法解读', '<p>行业新闻摘要</p>', '2026-02-03 09:00:00', 12, 0),
 (3, '已停用', '<p>x</p>', '2026-03-01 09:00:00', 11, 255);
INSERT INTO t_product (rid, titles, producttype, productprice, contents, pic_small, appdate, ctype, enable) VALUES
 (1, '合同审查', 'A-100', '999元', '<p>审查合同</p>', '/upload/a.jpg', '2026-01-05 00:00:00', 21, 0),
 (3, '法律顾问年度服务计划书', 'B-200', '1999元', '<p>一年期法律顾问服务</p>', '', '2026-03-01 00:00:00', 21, 0);
INSERT INTO t_basicinfo (rid, c_name, c_foot, c_mailserv, c_email, c_mailuser, c_mailpwd) VALUES
 (1, '某某律师事务所', '版权所有', '127.0.0.1', 'boss@lawfirm.example', 'mailer@lawfirm.example', 'secret'),
 (2, '分所', '版权所有', '127.0.0.2', 'branch@lawfirm.example', 'mailer@lawfirm.example', 'secret');
INSERT INTO link (cname, url) VALUES ('友情链接', 'http://a.example/');

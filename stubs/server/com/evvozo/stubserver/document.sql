-- Seed data of the stand-in server (stubs/server), loaded into its in-memory H2 database.
-- Official documents (公文): outgoing dispatches (发文, fw) and incoming documents (收文, sw), their process
-- entries, attachments (rows of the core files table), circulation (传阅) and reminders (催办); the school's
-- department tree used by the person pickers (and by the request reports of the management module).
create table doc_orgs (id varchar(64) primary key, organizationName varchar(100), parentId varchar(64), schoolId varchar(64),
  leaderId varchar(64), seq int);
create table doc_org_members (orgId varchar(64), userId varchar(64));
create table doc_dispatch (id varchar(64) primary key, distitle varchar(200), disfronts varchar(100), distype varchar(40),
  typecode varchar(40) default '', levelcode varchar(40), densecode varchar(40), disnumber varchar(40) default '',
  disexplain varchar(2000), personid varchar(64), personname varchar(100), processid varchar(64), disstutas varchar(40),
  filestate varchar(40), submittime varchar(40), filetime varchar(40) default '', filedid varchar(64) default '',
  templateid varchar(64) default '', shtg varchar(4) default '', shopinion varchar(1000) default '', fhtg varchar(4) default '',
  fhopinion varchar(1000) default '', hqtg varchar(4) default '', hqopinion varchar(1000) default '', qftg varchar(4) default '',
  qfopinion varchar(1000) default '', register varchar(100) default '', disredfile varchar(100) default '',
  disseal varchar(100) default '', prop1 varchar(100) default '', prop2 varchar(100) default '', prop3 varchar(100) default '',
  prop4 varchar(100) default '', schoolId varchar(64), step varchar(20), handlerId varchar(64), seq int auto_increment);
create table doc_incoming (id varchar(64) primary key, title varchar(200), disfront varchar(100), distype varchar(40),
  level varchar(40), levelcode varchar(40) default '', dense varchar(40), dispersonid varchar(64), dispersonname varchar(100),
  disabstract varchar(2000), processid varchar(64), filestates varchar(40), submittime varchar(40), filetime varchar(40) default '',
  personid varchar(64), personname varchar(100), shyj varchar(1000) default '', shtg varchar(4) default '',
  psyj varchar(1000) default '', pstg varchar(4) default '', cbwc varchar(4) default '', cbyj varchar(1000) default '',
  typecode varchar(40) default '', fileid varchar(64) default '', distemplateid varchar(64) default '', schoolId varchar(64),
  seq int auto_increment);
-- process entries of either kind of document (docId is a dispatch or an incoming id)
create table doc_relations (docId varchar(64), userId varchar(64), task varchar(20), name varchar(100), content varchar(1000),
  time varchar(40), seq int auto_increment);
create table doc_files (docId varchar(64), fileId varchar(64), seq int auto_increment);
-- kind: fw, sw or qsbg (a request report of the management module)
create table doc_shares (id varchar(64) primary key, kind varchar(8), docId varchar(64), userId varchar(64), fromId varchar(64),
  comment varchar(1000), time varchar(40), seq int auto_increment);
create table doc_reminders (id varchar(64) primary key, docId varchar(64), fromId varchar(64), toId varchar(64),
  content varchar(1000), time varchar(40));

insert into doc_orgs values
  ('o1', '教务处', '', 'sch1', 'dept1', 1), ('o11', '教研室', 'o1', 'sch1', 'dept1', 2),
  ('o2', '办公室', '', 'sch1', 'lead1', 3), ('o3', '总务处', '', 'sch1', 'dean1', 4), ('o31', '后勤组', 'o3', 'sch1', 'dean1', 5);
insert into doc_org_members values ('o1', 'dept1'), ('o1', 'tea1'), ('o11', 'head1'), ('o11', 'tea1'), ('o2', 'lead1'),
  ('o2', 'adm1'), ('o3', 'dean1'), ('o3', 'radm1');

insert into doc_dispatch (id, distitle, disfronts, distype, levelcode, densecode, disexplain, personid, personname, processid,
  disstutas, filestate, submittime, filetime, schoolId, step, handlerId) values
  ('fw1', '关于开展期中教学检查的通知', '星河教〔2024〕12号', '通知', '平件', '普通', '定于五月第二周开展期中教学检查，请各教研室做好准备。',
   'dept1', '周主任', 'pfw1', '未处理', '审核中', '2024-05-06 08:30:00', '', 'sch1', '审核', 'tea1'),
  ('fw2', '关于调整作息时间的通知', '星河办〔2024〕5号', '通知', '急件', '普通', '自五月起实行夏季作息时间。',
   'lead1', '吴副校长', 'pfw2', '未处理', '审核中', '2024-05-07 09:00:00', '', 'sch1', '审核', 'tea1'),
  ('fw3', '关于举办校园科技节的方案', '星河教〔2024〕13号', '方案', '平件', '普通', '科技节于六月上旬举行，各班组织参赛。',
   'head1', '赵老师', 'pfw3', '会签中', '审核中', '2024-05-02 10:00:00', '', 'sch1', '会签', 'tea1'),
  ('fw4', '关于表彰优秀班主任的决定', '星河办〔2024〕6号', '决定', '平件', '普通', '对本学年表现突出的班主任予以表彰。',
   'dept1', '周主任', 'pfw4', '签发中', '审核中', '2024-04-28 14:00:00', '', 'sch1', '签发', 'tea1'),
  ('fw5', '关于教学常规检查结果的通报', '星河教〔2024〕9号', '通报', '平件', '普通', '通报四月份教学常规检查结果。',
   'tea1', '李老师', 'pfw5', '已签发', '完成', '2024-04-10 09:00:00', '2024-04-15 16:00:00', 'sch1', '完成', ''),
  ('fw6', '关于申请购置实验器材的请示', '星河教〔2024〕11号', '请示', '急件', '普通', '物理实验室需补充电学实验器材。',
   'tea1', '李老师', 'pfw6', '会签中', '审核中', '2024-05-01 11:00:00', '', 'sch1', '会签', 'dept1'),
  ('fw7', '关于做好防汛工作的通知', '星河办〔2024〕4号', '通知', '特急', '普通', '汛期将至，请各部门做好防汛准备。',
   'lead1', '吴副校长', 'pfw7', '已签发', '完成', '2024-04-01 08:00:00', '2024-04-03 10:00:00', 'sch1', '完成', ''),
  ('fw8', '关于开展读书月活动的通知', '星河教〔2024〕10号', '通知', '平件', '普通', '四月为读书月，开展系列读书活动。',
   'head1', '赵老师', 'pfw8', '签发中', '审核中', '2024-04-20 09:30:00', '', 'sch1', '签发', 'dean1'),
  ('fw9', '关于组织教师运动会的方案', '星河工〔2024〕2号', '方案', '平件', '普通', '五月下旬举办教职工趣味运动会。',
   'adm1', '管理员', 'pfw9', '会签中', '审核中', '2024-05-03 16:00:00', '', 'sch1', '会签', 'tea1'),
  ('fw10', '关于规范教师请假手续的通知', '星河办〔2024〕7号', '通知', '平件', '普通', '请假须提前一天办理手续。',
   'lead1', '吴副校长', 'pfw10', '签发中', '审核中', '2024-05-04 08:30:00', '', 'sch1', '签发', 'tea1');
insert into doc_relations (docId, userId, task, name, content, time) values
  ('fw1', 'dept1', '拟稿', '周主任', '', ''),
  ('fw3', 'dept1', '审核', '周主任', '同意，请会签。', '2024-05-03 09:00:00'),
  ('fw4', 'head1', '审核', '赵老师', '同意。', '2024-04-29 09:00:00'),
  ('fw4', 'lead1', '会签', '吴副校长', '同意表彰名单。', '2024-04-30 15:00:00'),
  ('fw5', 'head1', '审核', '赵老师', '同意。', '2024-04-11 09:00:00'),
  ('fw5', 'tea1', '会签', '李老师', '内容属实，同意。', '2024-04-12 10:00:00'),
  ('fw5', 'dean1', '签发', '郑校长', '同意签发。', '2024-04-15 16:00:00'),
  ('fw6', 'head1', '审核', '赵老师', '同意。', '2024-05-02 08:00:00'),
  ('fw7', 'tea1', '审核', '李老师', '同意。', '2024-04-02 09:00:00'),
  ('fw7', 'dean1', '签发', '郑校长', '同意签发。', '2024-04-03 10:00:00'),
  ('fw8', 'tea1', '审核', '李老师', '同意。', '2024-04-21 09:00:00'),
  ('fw8', 'dept1', '会签', '周主任', '同意。', '2024-04-22 09:00:00'),
  ('fw9', 'dept1', '审核', '周主任', '同意，请会签。', '2024-05-04 09:00:00'),
  ('fw10', 'head1', '审核', '赵老师', '同意。', '2024-05-05 09:00:00'),
  ('fw10', 'dept1', '会签', '周主任', '同意。', '2024-05-06 09:00:00');

insert into doc_incoming (id, title, disfront, distype, level, dense, dispersonid, dispersonname, disabstract, processid,
  filestates, submittime, filetime, personid, personname, shyj, psyj, schoolId) values
  ('sw1', '市教育局关于做好中考报名工作的通知', '市教〔2024〕21号', '通知', '急件', '普通', 'adm1', '管理员',
   '请各校于五月二十日前完成中考报名信息核对。', 'psw1', '未处理', '2024-05-06 08:00:00', '', 'tea1', '李老师', '', '', 'sch1'),
  ('sw2', '区教委关于开展安全大检查的通知', '区教〔2024〕8号', '通知', '特急', '普通', 'adm1', '管理员',
   '五月中旬开展校园安全大检查，请做好自查。', 'psw2', '审核中', '2024-05-05 09:00:00', '', 'tea1', '李老师', '请李老师批示。', '', 'sch1'),
  ('sw3', '市教育局关于教师资格定期注册的通知', '市教〔2024〕22号', '通知', '平件', '普通', 'adm1', '管理员',
   '请符合条件的教师按时提交注册材料。', 'psw3', '未处理', '2024-05-07 10:00:00', '', 'tea1', '李老师', '', '', 'sch1'),
  ('sw4', '省教育厅关于课程改革试点的通知', '省教〔2024〕3号', '通知', '平件', '普通', 'adm1', '管理员',
   '我校列为课程改革试点学校，请按方案推进。', 'psw4', '完成', '2024-04-01 08:00:00', '2024-04-05 17:00:00', 'tea1', '李老师',
   '同意，请李老师批示。', '请教务处牵头落实。', 'sch1'),
  ('sw5', '市教育局关于暑期师资培训的通知', '市教〔2024〕18号', '通知', '平件', '普通', 'adm1', '管理员',
   '七月举办暑期骨干教师培训班。', 'psw5', '完成', '2024-04-08 08:00:00', '2024-04-10 12:00:00', 'dean1', '郑校长',
   '同意。', '请各教研室推荐人选。', 'sch1'),
  ('sw6', '关于申请体育馆维修经费的报告', '星河总〔2024〕2号', '报告', '急件', '普通', 'tea1', '李老师',
   '体育馆屋顶漏水，申请维修经费。', 'psw6', '审核中', '2024-05-03 15:00:00', '', 'dept1', '周主任', '同意上报。', '', 'sch1'),
  ('sw7', '关于征订新学期教材的报告', '星河教〔2024〕7号', '报告', '平件', '普通', 'tea1', '李老师',
   '新学期教材征订数量汇总。', 'psw7', '完成', '2024-03-20 10:00:00', '2024-03-25 11:00:00', 'dean1', '郑校长',
   '同意。', '按数量征订。', 'sch1'),
  ('sw8', '区教委关于推荐优秀教学成果的通知', '区教〔2024〕9号', '通知', '平件', '普通', 'adm1', '管理员',
   '请推荐近三年优秀教学成果参评。', 'psw8', '未处理', '2024-05-08 08:00:00', '', 'lead1', '吴副校长', '', '', 'sch1'),
  ('sw9', '市教育局关于规范课后服务的通知', '市教〔2024〕23号', '通知', '急件', '普通', 'adm1', '管理员',
   '进一步规范课后服务收费与内容。', 'psw9', '审核中', '2024-05-04 08:00:00', '', 'lead1', '吴副校长', '同意，请吴副校长批示。', '', 'sch1'),
  ('sw10', '市教育局关于开展教师基本功竞赛的通知', '市教〔2024〕19号', '通知', '平件', '普通', 'adm1', '管理员',
   '六月举办青年教师基本功竞赛。', 'psw10', '审核中', '2024-04-25 08:00:00', '', 'dean1', '郑校长', '同意，请郑校长批示。', '', 'sch1');
insert into doc_relations (docId, userId, task, name, content, time) values
  ('sw2', 'dept1', '审核', '周主任', '请李老师批示。', '2024-05-05 10:00:00'),
  ('sw4', 'dept1', '审核', '周主任', '同意，请李老师批示。', '2024-04-02 09:00:00'),
  ('sw4', 'tea1', '批示', '李老师', '请教务处牵头落实。', '2024-04-05 17:00:00'),
  ('sw5', 'head1', '审核', '赵老师', '同意。', '2024-04-09 09:00:00'),
  ('sw5', 'dean1', '批示', '郑校长', '请各教研室推荐人选。', '2024-04-10 12:00:00'),
  ('sw6', 'head1', '审核', '赵老师', '同意上报。', '2024-05-04 08:00:00'),
  ('sw7', 'dept1', '审核', '周主任', '同意。', '2024-03-21 09:00:00'),
  ('sw7', 'dean1', '批示', '郑校长', '按数量征订。', '2024-03-25 11:00:00'),
  ('sw9', 'dept1', '审核', '周主任', '同意，请吴副校长批示。', '2024-05-05 08:00:00'),
  ('sw10', 'tea1', '审核', '李老师', '同意，请郑校长批示。', '2024-04-26 09:00:00');

insert into files (id, newname, oldname, data) values
  ('docf1', 'a1f0c2d4.pdf', '教学常规检查结果.pdf', X'255044462d312e340a25e2e3cfd30a312030206f626a0a3c3c3e3e0a656e646f626a0a'),
  ('docf2', 'b7e1d9a3.xls', '检查评分表.xls', X'd0cf11e0a1b11ae1000000000000000000000000'),
  ('docf3', 'c9d2e4f1.doc', '../防汛预案.doc', X'd0cf11e0a1b11ae1000000000000000000000001'),
  ('docf4', 'd4a8b6c2.pdf', '课程改革试点方案.pdf', X'255044462d312e340a25e2e3cfd30a322030206f626a0a3c3c3e3e0a656e646f626a0a'),
  ('docf5', 'e2b5c7d8.docx', '中考报名说明.docx', X'504b0304140000000800');
insert into doc_files (docId, fileId) values ('fw5', 'docf1'), ('fw5', 'docf2'), ('fw7', 'docf3'), ('sw4', 'docf4'),
  ('sw1', 'docf5');

insert into doc_shares (id, kind, docId, userId, fromId, comment, time) values
  ('dsh1', 'fw', 'fw7', 'tea1', 'lead1', '', '2024-04-04 08:00:00'),
  ('dsh2', 'fw', 'fw5', 'head1', 'tea1', '', '2024-04-16 08:00:00'),
  ('dsh3', 'sw', 'sw5', 'tea1', 'dean1', '请阅。', '2024-04-11 08:00:00'),
  ('dsh4', 'sw', 'sw7', 'tea1', 'dean1', '', '2024-03-26 08:00:00');

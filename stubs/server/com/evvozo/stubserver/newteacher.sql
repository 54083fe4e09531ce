-- Seed data of the stand-in server (stubs/server), loaded into its in-memory H2 database.
-- Teacher profiles (one JSON document per teacher, as the app posts it), the professional-title
-- dictionary and the department tree.
create table teacher_infos (userId varchar(64) primary key, doc clob, updateTime varchar(40));
create table teacher_dicts (id varchar(64) primary key, typeCode varchar(40), name varchar(100), parentId varchar(64), seq int);
create table teacher_orgs (id varchar(64) primary key, organizationName varchar(100), parentId varchar(64), seq int);

insert into teacher_infos values
  ('tea1', '{"userCode":"T2008001","country":"中国","nationId":"汉族","birthday":"1985-03-02","identityType":"居民身份证","idcardNo":"110101198503021238","bloodType":"A型","healthStatusId":"健康或良好","politicalId":"中国共产党党员","deptName":"教务处","subjectList":"语文","administrativeId":"其他","technicalId":"中学一级教师","email":"lils@school.example","address":"教学楼302","postId":"专业技术岗位","postLevel":"十级","previousEducation":"大学本科","college":"北京师范大学","degree":"学士","academy":"文学院","workDate":"2008-09-01","teachWorkDate":"2008-09-01","trainningExperience":"2015年骨干教师培训","isPermanent":"1","isContract":"0","isFree":"0","isSpecial":"0","isNormal":"1","maritalStatus":"已婚","salary":"GZ2008001","welfare":"BX2008001"}', '2024-07-01 09:00:00'),
  ('head1', '{"userCode":"T2005002","country":"中国","nationId":"汉族","birthday":"1980-05-06","identityType":"居民身份证","idcardNo":"110101198005061237","deptName":"高一年级组","subjectList":"数学","technicalId":"中学高级教师","workDate":"2005-09-01","teachWorkDate":"2005-09-01","maritalStatus":"已婚"}', '2024-07-01 09:00:00');
insert into teacher_dicts values
  ('620B6305-D37E-4A02-830F-C102BD5CEEEA', 'TECHNICAL', '专业技术职务', '0', 0),
  ('tech-g1', 'TECHNICAL', '中学教师', '620B6305-D37E-4A02-830F-C102BD5CEEEA', 1),
  ('tech-11', 'TECHNICAL', '中学高级教师', 'tech-g1', 2),
  ('tech-12', 'TECHNICAL', '中学一级教师', 'tech-g1', 3),
  ('tech-13', 'TECHNICAL', '中学二级教师', 'tech-g1', 4),
  ('tech-g2', 'TECHNICAL', '实验技术人员', '620B6305-D37E-4A02-830F-C102BD5CEEEA', 5),
  ('tech-21', 'TECHNICAL', '高级实验师', 'tech-g2', 6),
  ('tech-22', 'TECHNICAL', '实验师', 'tech-g2', 7);
insert into teacher_orgs values
  ('org1', '星河实验学校', '', 1),
  ('org11', '教务处', 'org1', 2),
  ('org12', '政教处', 'org1', 3),
  ('org13', '高一年级组', 'org1', 4),
  ('org14', '总务处', 'org1', 5);

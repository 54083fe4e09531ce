-- Seed data of the stand-in server (stubs/server), loaded into its in-memory H2 database.
-- Course module: the lessons the administrator (a teacher account) gives, in class 2024级高一2班; the core
-- timetable holds the rest. The timetable paths themselves are served by FrameModule.
insert into timetable values
  ('ct7', 'ea556d84-d052-4403-8f92-9ed9f19fd931', 'adm1', 1, 3, '信息技术'),
  ('ct8', 'ea556d84-d052-4403-8f92-9ed9f19fd931', 'adm1', 3, 5, '信息技术'),
  ('ct9', 'ea556d84-d052-4403-8f92-9ed9f19fd931', 'adm1', 5, 10, '通用技术');
